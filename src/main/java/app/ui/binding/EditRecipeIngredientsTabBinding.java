/*
 * Wraps the ingredients tab layout. Its root view is itself a RecyclerView, so getRoot and
 * recyclerView return the same object. Callers can either inflate the layout or bind a view that
 * already exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmedex.chefs.R;

public final class EditRecipeIngredientsTabBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private EditRecipeIngredientsTabBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static EditRecipeIngredientsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but does not attach. attachToParent is then
    // honoured by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_recipe_ingredients_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditRecipeIngredientsTabBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast directly; any other view type throws ClassCastException.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new EditRecipeIngredientsTabBinding((RecyclerView) rootView, recyclerView);
  }
}
