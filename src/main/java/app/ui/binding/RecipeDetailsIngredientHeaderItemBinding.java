/*
 * Declares the binding for an ingredient header row. It keeps the bound Ingredient in mItem and
 * leaves setItem and the rebinding to a concrete subclass. Both inflate overloads delegate to
 * ViewDataBinding.inflateInternal with the header item layout; the three-argument overload
 * supplies the default data binding component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.query.Ingredient;

import com.dalmedex.chefs.R;

public abstract class RecipeDetailsIngredientHeaderItemBinding extends ViewDataBinding {
  protected Ingredient mItem;

  protected RecipeDetailsIngredientHeaderItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(Ingredient item);

  public static RecipeDetailsIngredientHeaderItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecipeDetailsIngredientHeaderItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout and returns the binding tied to it, typed by the
    // explicit generic argument.
    return ViewDataBinding.<RecipeDetailsIngredientHeaderItemBinding>inflateInternal(inflater, R.layout.recipe_details_ingredient_header_item, root, attachToRoot, component);
  }

}
