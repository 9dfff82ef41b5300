/*
 * Wraps the inflated dialog_set_tags_recipe_tag layout, whose root view is itself a RecipeTagChip
 * with no bound children. Both inflate overloads end in bind, which casts the given view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmedex.chefs.R;
import com.dalmedex.chefs.util.views.RecipeTagChip;

public final class DialogSetTagsRecipeTagBinding {

  private final RecipeTagChip rootView;


  private DialogSetTagsRecipeTagBinding(@NonNull RecipeTagChip rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public RecipeTagChip getRoot() {
    return rootView;
  }

  @NonNull 
  public static DialogSetTagsRecipeTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull 
  public static DialogSetTagsRecipeTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, and addView does the attaching so the returned
    // root is the chip itself; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_set_tags_recipe_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull 
  public static DialogSetTagsRecipeTagBinding bind(@NonNull View view) {
    if (view == null) {
      throw new NullPointerException("rootView");
    }
    return new DialogSetTagsRecipeTagBinding((RecipeTagChip) view);
  }
}
