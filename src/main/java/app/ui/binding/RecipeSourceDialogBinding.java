/*
 * Declares the data-binding holder for the dialog_recipe_source layout, exposing a back and a
 * source MaterialButton and a RecipeDetailsViewModel variable. The setter is abstract while
 * getViewModel reads the protected field directly, so the getter returns only what a subclass has
 * stored. Both inflate methods end in ViewDataBinding.inflateInternal with this layout id, and the
 * shorter one supplies the default binding component.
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
import com.google.android.material.button.MaterialButton;

import app.recipe.details.RecipeDetailsViewModel;

public abstract class RecipeSourceDialogBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final MaterialButton sourceButton;

  protected RecipeDetailsViewModel viewModel;

  protected RecipeSourceDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton backButton, MaterialButton sourceButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.sourceButton = sourceButton;
  }

  public abstract void setViewModel(@Nullable RecipeDetailsViewModel viewModel);

  /**
   * Returns null until a view model has been stored.
   */
  @Nullable
  public RecipeDetailsViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static RecipeSourceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecipeSourceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_recipe_source, root, attachToRoot, component);
  }

}
