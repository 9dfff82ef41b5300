/*
 * Declares the data-bound tile for a search category and holds a SearchCategoryTileModel for a
 * subclass to apply. bind attaches the binding to an already inflated view of the category tile
 * layout, using the default DataBindingComponent unless one is passed.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmedex.chefs.R;

import app.query.SearchCategoryTileModel;

public abstract class SearchRecipesCategoryTileBinding extends ViewDataBinding {
  protected SearchCategoryTileModel model;

  protected SearchRecipesCategoryTileBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(SearchCategoryTileModel model);

  public static SearchRecipesCategoryTileBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchRecipesCategoryTileBinding bind(View view,
      Object component) {
    // The cast relies on the view having come from this layout, since ViewDataBinding.bind returns
    // the binding registered for that layout id.
    return (SearchRecipesCategoryTileBinding) ViewDataBinding.bind(component, view, R.layout.search_recipes_category_tile);
  }
}
