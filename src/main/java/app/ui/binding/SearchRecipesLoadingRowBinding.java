/*
 * Declares the data-bound row shown while paged search results load, with a paging LoadState as
 * its model. A subclass implements setModel, and getModel returns the stored state. inflate builds
 * the row from the loading-row layout through ViewDataBinding.inflateInternal, using the default
 * DataBindingComponent unless one is passed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmedex.chefs.R;

import androidx.paging.LoadState;

public abstract class SearchRecipesLoadingRowBinding extends ViewDataBinding {
  protected LoadState model;

  protected SearchRecipesLoadingRowBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setModel(LoadState model);

  public LoadState getModel() {
    // Returns the protected field as it is, which is null until something assigns it.
    return model;
  }

  public static SearchRecipesLoadingRowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the component registered through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchRecipesLoadingRowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.search_recipes_loading_row, root, attachToRoot, component);
  }

}
