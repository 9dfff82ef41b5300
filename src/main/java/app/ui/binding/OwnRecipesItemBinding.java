/*
 * Abstract holder for the own-recipes list item layout. It exposes a container, a recipe icon, a
 * recipe image and the Recipe being shown. A concrete subclass implements setRecipe, and bind
 * attaches a binding to a view already inflated from that layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmedex.chefs.R;
import com.dalmedex.chefs.model.recipes.Recipe;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class OwnRecipesItemBinding extends ViewDataBinding {
  public final LinearLayout container;

  public final ImageView recipeIcon;

  public final ShapeableImageView recipeImage;

  /**
   * Written through the subclass's setRecipe and returned as is by getRecipe.
   */
  protected Recipe recipe;

  protected OwnRecipesItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, ImageView recipeIcon, ShapeableImageView recipeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.recipeIcon = recipeIcon;
    this.recipeImage = recipeImage;
  }

  public abstract void setRecipe(Recipe recipe);

  public Recipe getRecipe() {
    return recipe;
  }

  public static OwnRecipesItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OwnRecipesItemBinding bind(View view,
      Object bindingComponent) {
    // ViewDataBinding.bind returns the binding for this layout ID. The cast assumes the view was
    // inflated from own_recipes_item.
    return (OwnRecipesItemBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.own_recipes_item);
  }
}
