/*
 * Binds the user recipes screen, a CoordinatorLayout root that holds an app bar and a RecyclerView
 * of recipes. bind looks up the two children by id and throws with the missing view's resource
 * name; the root itself needs no lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmedex.chefs.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBindings;

public final class FragmentUserRecipesBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  /**
   * Refers to the same object as rootView, because bind fills it by casting the root.
   */
  public final CoordinatorLayout coordinatorLayout;

  public final RecyclerView recipesRecycler;

  private FragmentUserRecipesBinding(CoordinatorLayout rootView,
      AppBarLayout appBar, CoordinatorLayout coordinatorLayout,
      RecyclerView recipesRecycler) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.coordinatorLayout = coordinatorLayout;
    this.recipesRecycler = recipesRecycler;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentUserRecipesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view to parent only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_recipes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentUserRecipesBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.fUserRecipesAbl;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // No id lookup is needed because this view is the root, so it can never be the missing view.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.fUserRecipesRecipesRv;
      RecyclerView recipesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (recipesRecycler == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as the coordinatorLayout field.
      return new FragmentUserRecipesBinding((CoordinatorLayout) rootView, appBar,
          coordinatorLayout, recipesRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
