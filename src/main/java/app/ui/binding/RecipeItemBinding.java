/*
 * Abstract data binding for one recipe list item, exposing its name text, author text and image,
 * plus the Recipe being shown. inflate uses the app_recipe_item layout through inflateInternal,
 * and the concrete subclass supplies setRecipe.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmedex.chefs.R;
import com.dalmedex.chefs.model.recipes.Recipe;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public abstract class RecipeItemBinding extends ViewDataBinding {
  @NonNull
  public final MaterialTextView recipeNameTv;

  @NonNull
  public final ShapeableImageView recipeImage;

  @NonNull
  public final MaterialTextView recipeAuthorTv;

  /**
   * Read back by getRecipe; nothing in this class assigns it, so it stays null unless a subclass
   * stores a value.
   */
  protected Recipe recipe;

  protected RecipeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialTextView recipeNameTv, ShapeableImageView recipeImage,
      MaterialTextView recipeAuthorTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recipeNameTv = recipeNameTv;
    this.recipeImage = recipeImage;
    this.recipeAuthorTv = recipeAuthorTv;
  }

  public abstract void setRecipe(@Nullable Recipe recipe);

  @Nullable
  public Recipe getRecipe() {
    return recipe;
  }

  @NonNull
  public static RecipeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload, using the default binding component from
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecipeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return inflateInternal(inflater, R.layout.app_recipe_item, root, attachToRoot, component);
  }
}
