/*
 * Wraps a single RecipeTagChip that makes up the whole tag layout, so there are no child views to
 * look up. Both inflate overloads end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmedex.chefs.R;
import com.dalmedex.chefs.util.views.RecipeTagChip;

public final class RecipeDetailsRecipeTagBinding {
  @NonNull
  private final RecipeTagChip rootView;

  private RecipeDetailsRecipeTagBinding(@NonNull RecipeTagChip rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public RecipeTagChip getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeDetailsRecipeTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the chip's own layout params from the layout
    // file are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeDetailsRecipeTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recipe_details_recipe_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeDetailsRecipeTagBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a RecipeTagChip throws ClassCastException here.
    return new RecipeDetailsRecipeTagBinding((RecipeTagChip) rootView);
  }
}
