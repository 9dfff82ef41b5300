/*
 * View binding for a layout whose root is itself a RecyclerView, so the root and the recyclerView
 * field are the same object. inflate inflates without attaching, adds the root to parent only when
 * asked, and passes the root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmedex.chefs.R;

public final class RecipeDetailsIngredientsTabLayoutBinding {
    private final RecyclerView rootView;
    public final RecyclerView recyclerView;

    private RecipeDetailsIngredientsTabLayoutBinding(RecyclerView rootView,
            RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public RecyclerView getRoot() {
        return rootView;
    }

    public static RecipeDetailsIngredientsTabLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.recipe_details_ingredients_tab_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecipeDetailsIngredientsTabLayoutBinding bind(View rootView) {
        // The explicit check gives a NullPointerException naming rootView; a non-null root of
        // another type fails the cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        RecyclerView recyclerView = (RecyclerView) rootView;

        return new RecipeDetailsIngredientsTabLayoutBinding((RecyclerView) rootView, recyclerView);
    }
}
