/*
 * Holds the instructions tab layout, a single RecyclerView that serves both as the root and as the
 * list field. It can be built by inflating the layout or by binding an existing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmedex.chefs.R;

public final class RecipeDetailsInstructionsTabBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private RecipeDetailsInstructionsTabBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeDetailsInstructionsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflation rather than by the inflater, and it requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.recipe_details_instructions_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeDetailsInstructionsTabBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException naming rootView before any cast to
    // RecyclerView is tried.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView recyclerView = (RecyclerView) rootView;

    return new RecipeDetailsInstructionsTabBinding((RecyclerView) rootView, recyclerView);
  }
}
