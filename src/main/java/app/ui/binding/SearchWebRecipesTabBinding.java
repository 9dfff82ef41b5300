/*
 * Binds the search_web_recipes_tab_layout: a FrameLayout root containing a RecyclerView of results
 * and an included empty-state view, which is itself wrapped in an EmptyStateBinding. inflate
 * builds the tree, and bind resolves both children before constructing the object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmedex.chefs.R;

import androidx.viewbinding.ViewBindings;

public final class SearchWebRecipesTabBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyStateBinding noResults;

  @NonNull
  public final RecyclerView webRecipesList;

  private SearchWebRecipesTabBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyStateBinding noResults, @NonNull RecyclerView webRecipesList) {
    this.rootView = rootView;
    this.noResults = noResults;
    this.webRecipesList = webRecipesList;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchWebRecipesTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_web_recipes_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchWebRecipesTabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.f_search_recipes_web_recipes_no_results;
      // Looked up as a plain View because the included root is wrapped rather than stored;
      // EmptyStateBinding.bind then requires it to be a FrameLayout.
      View noResults = ViewBindings.findChildViewById(rootView, id);
      if (noResults == null) {
        break missingId;
      }
      // Wrapping happens before the list lookup, so an empty-state root of the wrong type fails
      // with ClassCastException even when the list is also missing.
      EmptyStateBinding binding_noResults = EmptyStateBinding.bind(noResults);

      id = R.id.f_search_recipes_web_recipes_rv;
      RecyclerView webRecipesList = ViewBindings.findChildViewById(rootView, id);
      if (webRecipesList == null) {
        break missingId;
      }

      return new SearchWebRecipesTabBinding((FrameLayout) rootView, binding_noResults,
          webRecipesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
