/*
 * Binds the app recipes search tab: a recycler view of results and an empty-state view wrapped in
 * a nested EmptyStateBinding, under a FrameLayout root. inflate uses the
 * search_app_recipes_tab_layout layout and hands its root to bind, which needs both children to
 * exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.dalmedex.chefs.R;

public final class SearchAppRecipesTabBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final EmptyStateBinding noResultsBinding;

    @NonNull
    public final RecyclerView recipesRecyclerView;

    private SearchAppRecipesTabBinding(@NonNull FrameLayout rootView,
            @NonNull EmptyStateBinding noResultsBinding,
            @NonNull RecyclerView recipesRecyclerView) {
        this.rootView = rootView;
        this.noResultsBinding = noResultsBinding;
        this.recipesRecyclerView = recipesRecyclerView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchAppRecipesTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.search_app_recipes_tab_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchAppRecipesTabBinding bind(@NonNull View rootView) {
        String missingId;
        int id;

        id = R.id.f_search_recipes_app_recipes_no_results;
        View noResultsBinding = ViewBindings.findChildViewById(rootView, R.id.f_search_recipes_app_recipes_no_results);
        if (noResultsBinding != null) {
            // The empty-state binding is built before the recycler view is looked up, so if the
            // recycler view is missing, this nested binding is created and then dropped when the
            // exception is thrown.
            EmptyStateBinding binding_noResultsBinding = EmptyStateBinding.bind(noResultsBinding);
            id = R.id.f_search_recipes_app_recipes_rv;
            RecyclerView recipesRecyclerView = ViewBindings.findChildViewById(rootView, R.id.f_search_recipes_app_recipes_rv);
            if (recipesRecyclerView != null) {
                return new SearchAppRecipesTabBinding((FrameLayout) rootView, binding_noResultsBinding, recipesRecyclerView);
            }
        }
        // id holds whichever lookup failed, so the message names either the empty-state view or
        // the recycler view.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
