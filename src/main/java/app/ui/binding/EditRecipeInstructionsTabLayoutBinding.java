/*
 * View binding for a layout whose root is itself a RecyclerView. inflate builds the view and bind
 * wraps it, so getRoot and recyclerView return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmedex.chefs.R;

public final class EditRecipeInstructionsTabLayoutBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private EditRecipeInstructionsTabLayoutBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static EditRecipeInstructionsTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attachToRoot false so that layout params come from it. The view is
    // added by hand only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.edit_recipe_instructions_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditRecipeInstructionsTabLayoutBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly even though the parameter is annotated non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the root is not a RecyclerView.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new EditRecipeInstructionsTabLayoutBinding((RecyclerView) rootView, recyclerView);
  }
}
