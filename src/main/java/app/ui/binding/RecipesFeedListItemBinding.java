/*
 * Abstract data-binding base for one recipe card in the feed. It exposes the card image and holds
 * the bound Recipe for a subclass. It inflates recipes_feed_list_item through ViewDataBinding,
 * which returns the binding registered for that layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmedex.chefs.R;
import com.dalmedex.chefs.model.recipes.Recipe;

public abstract class RecipesFeedListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  /**
   * Only the image view is passed up. The subclass keeps the card and title text private.
   */
  protected RecipesFeedListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  @Nullable
  public Recipe getRecipe() {
    // Returns whatever the subclass last stored through setRecipe, or null before any call.
    return recipe;
  }

  public abstract void setRecipe(@Nullable Recipe recipe);

  @Nullable
  protected Recipe recipe;

  @NonNull
  public static RecipesFeedListItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Delegates with the default DataBindingComponent. When attachToParent is true the root is
    // added to parent, which must then be non-null.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecipesFeedListItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent,
      @Nullable final Object component) {
    // inflateInternal inflates the layout and returns its registered binding, cast to this type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.recipes_feed_list_item, parent, attachToParent, component);
  }
}
