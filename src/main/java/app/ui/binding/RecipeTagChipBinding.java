/*
 * Wraps the edit_recipe_recipe_tag layout, whose root is itself a RecipeTagChip and which has no
 * child views to look up; both inflate and bind end in a binding that only exposes that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmedex.chefs.R;
import com.dalmedex.chefs.util.views.RecipeTagChip;

public final class RecipeTagChipBinding {
    @NonNull
    private final RecipeTagChip rootView;

    private RecipeTagChipBinding(@NonNull RecipeTagChip rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public RecipeTagChip getRoot() {
        return rootView;
    }

    @NonNull
    public static RecipeTagChipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecipeTagChipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.edit_recipe_recipe_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecipeTagChipBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException with the message rootView instead of failing
        // later.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the root is not a RecipeTagChip.
        return new RecipeTagChipBinding((RecipeTagChip) rootView);
    }
}
