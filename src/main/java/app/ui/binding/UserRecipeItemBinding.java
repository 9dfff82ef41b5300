/*
 * Abstract binding for the user-recipe list item, exposing the recipe image and the Recipe it
 * shows. inflate builds the layout through ViewDataBinding.inflateInternal, and
 * UserRecipeItemBindingImpl implements setRecipe and the view updates.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmedex.chefs.R;
import com.dalmedex.chefs.model.recipes.Recipe;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class UserRecipeItemBinding extends ViewDataBinding {
  public final ShapeableImageView recipeImage;

  /**
   * Written by the subclass's setRecipe and returned as is by getRecipe. It is null until a recipe
   * is set.
   */
  protected Recipe recipe;

  protected UserRecipeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView recipeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recipeImage = recipeImage;
  }

  public abstract void setRecipe(Recipe recipe);

  public Recipe getRecipe() {
    return recipe;
  }

  public static UserRecipeItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Accepts a caller-supplied binding component. The three-argument form passes DataBindingUtil's
   * default one.
   */
  @Deprecated
  public static UserRecipeItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot,
      Object bindingComponent) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.user_recipe_item, root, attachToRoot, bindingComponent);
  }
}
