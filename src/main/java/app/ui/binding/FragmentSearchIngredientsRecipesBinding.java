/*
 * View binding for the ingredient search screen. Under the CoordinatorLayout root, bind finds the
 * ad container, the app bar, the barrier, and the chip group with its edit text and scroll view.
 * It also finds dummyScrollingView, the empty-state include, the recipe list and the search
 * button. The lookups run in order inside a labeled block, and the first missing view ends the
 * search with a NullPointerException naming its resource. The empty-state include is wrapped in
 * its own EmptyStateBinding, and the coordinatorLayout field is the root itself rather than a
 * child that was looked up.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.dalmedex.chefs.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

public final class FragmentSearchIngredientsRecipesBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final View barrier;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final EditText chipsEditText;

  @NonNull
  public final HorizontalScrollView chipsScrollView;

  /**
   * Same object as rootView. It is taken by casting the root, not found by id.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout dummyScrollingView;

  /**
   * Nested binding built from the noRecipesResultsView include.
   */
  @NonNull
  public final EmptyStateBinding noRecipesResults;

  @NonNull
  public final RecyclerView recipesRecyclerView;

  @NonNull
  public final MaterialButton searchButton;

  private FragmentSearchIngredientsRecipesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull AppBarLayout appBar, @NonNull View barrier,
      @NonNull ChipGroup chipGroup, @NonNull EditText chipsEditText,
      @NonNull HorizontalScrollView chipsScrollView, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull LinearLayout dummyScrollingView, @NonNull EmptyStateBinding noRecipesResults,
      @NonNull RecyclerView recipesRecyclerView, @NonNull MaterialButton searchButton) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.appBar = appBar;
    this.barrier = barrier;
    this.chipGroup = chipGroup;
    this.chipsEditText = chipsEditText;
    this.chipsScrollView = chipsScrollView;
    this.coordinatorLayout = coordinatorLayout;
    this.dummyScrollingView = dummyScrollingView;
    this.noRecipesResults = noRecipesResults;
    this.recipesRecyclerView = recipesRecyclerView;
    this.searchButton = searchButton;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchIngredientsRecipesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params. When attachToParent is true the root is added to it, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_search_ingredients_recipes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchIngredientsRecipesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      // findChildViewById searches the views inside rootView for each id. A null result means the
      // layout lacks that view.
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.barrier;
      View barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.chipsEditText;
      EditText chipsEditText = ViewBindings.findChildViewById(rootView, id);
      if (chipsEditText == null) {
        break missingId;
      }

      id = R.id.chipsScrollView;
      HorizontalScrollView chipsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (chipsScrollView == null) {
        break missingId;
      }

      // The root is not looked up, so no null check applies. The cast throws ClassCastException
      // for any other root type, before the remaining lookups run.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.dummyScrollingView;
      LinearLayout dummyScrollingView = ViewBindings.findChildViewById(rootView, id);
      if (dummyScrollingView == null) {
        break missingId;
      }

      // The include is found as a plain View and wrapped only after the null check, so a missing
      // include is named in the error like any other view.
      id = R.id.noRecipesResultsView;
      View noRecipesResults = ViewBindings.findChildViewById(rootView, id);
      if (noRecipesResults == null) {
        break missingId;
      }
      // EmptyStateBinding.bind then resolves the include's own children. It runs before recipesRv
      // and searchButton are checked.
      EmptyStateBinding binding_noRecipesResults = EmptyStateBinding.bind(noRecipesResults);

      id = R.id.recipesRv;
      RecyclerView recipesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recipesRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchButton;
      MaterialButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      // rootView and coordinatorLayout are passed as the same object.
      return new FragmentSearchIngredientsRecipesBinding((CoordinatorLayout) rootView, adContainer,
          appBar, barrier, chipGroup, chipsEditText, chipsScrollView, coordinatorLayout,
          dummyScrollingView, binding_noRecipesResults, recipesRecyclerView, searchButton);
    }
    // Reached only by a break, with id naming the lookup that failed. For example, it is
    // R.id.searchButton when every other view is present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
