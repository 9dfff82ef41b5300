/*
 * Binds the recipe search screen: a categories grid, a search layout with tabs and a pager, a
 * nested scroll view and a search-by-ingredients button, all under a FrameLayout root. inflate
 * uses the fragment_search_recipes layout and passes the root to bind. bind looks up six children
 * one after another and throws for the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBindings;

import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public final class FragmentSearchRecipesBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView categoriesGridRv;

    @NonNull
    public final LinearLayout searchRecipesLayout;

    @NonNull
    public final ViewPager searchRecipesPager;

    @NonNull
    public final TabLayout searchRecipesTabs;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final MaterialButton searchByIngredientsButton;

    /**
     * Private, so instances come only from bind, which only calls it after every lookup has
     * returned a view.
     */
    private FragmentSearchRecipesBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView categoriesGridRv, @NonNull LinearLayout searchRecipesLayout,
            @NonNull ViewPager searchRecipesPager, @NonNull TabLayout searchRecipesTabs,
            @NonNull NestedScrollView nestedScrollView,
            @NonNull MaterialButton searchByIngredientsButton) {
        this.rootView = rootView;
        this.categoriesGridRv = categoriesGridRv;
        this.searchRecipesLayout = searchRecipesLayout;
        this.searchRecipesPager = searchRecipesPager;
        this.searchRecipesTabs = searchRecipesTabs;
        this.nestedScrollView = nestedScrollView;
        this.searchByIngredientsButton = searchByIngredientsButton;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchRecipesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, a null parent makes the addView call below throw
        // NullPointerException, so callers that want attaching must pass a parent.
        View root = inflater.inflate(R.layout.fragment_search_recipes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchRecipesBinding bind(@NonNull View rootView) {
        String missingId;
        int id;

        // Each lookup is nested inside the success of the previous one and records its id first;
        // if categoriesGridRv and f_search_recipes_ll exist but the pager does not, execution
        // skips to the throw with id equal to f_search_recipes_tabs_vp.
        id = R.id.categoriesGridRv;
        RecyclerView categoriesGridRv = ViewBindings.findChildViewById(rootView, R.id.categoriesGridRv);
        if (categoriesGridRv != null) {
            id = R.id.f_search_recipes_ll;
            LinearLayout searchRecipesLayout = ViewBindings.findChildViewById(rootView, R.id.f_search_recipes_ll);
            if (searchRecipesLayout != null) {
                id = R.id.f_search_recipes_tabs_vp;
                ViewPager searchRecipesPager = ViewBindings.findChildViewById(rootView, R.id.f_search_recipes_tabs_vp);
                if (searchRecipesPager != null) {
                    id = R.id.f_search_recipes_tl;
                    TabLayout searchRecipesTabs = ViewBindings.findChildViewById(rootView, R.id.f_search_recipes_tl);
                    if (searchRecipesTabs != null) {
                        id = R.id.nestedScrollView;
                        NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, R.id.nestedScrollView);
                        if (nestedScrollView != null) {
                            id = R.id.searchByIngredientsButton;
                            MaterialButton searchByIngredientsButton = ViewBindings.findChildViewById(rootView, R.id.searchByIngredientsButton);
                            if (searchByIngredientsButton != null) {
                                // No child here is wrapped in a nested binding; the root must be a
                                // FrameLayout, or the cast throws ClassCastException.
                                return new FragmentSearchRecipesBinding((FrameLayout) rootView, categoriesGridRv, searchRecipesLayout, searchRecipesPager, searchRecipesTabs, nestedScrollView, searchByIngredientsButton);
                            }
                        }
                    }
                }
            }
        }
        // The resource name of the first missing view goes into the NullPointerException message,
        // so a layout edit that drops or renames one of these ids surfaces here at bind time.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
