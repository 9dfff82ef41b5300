/*
 * Abstract binding for an ingredient row with an image and a text view. It holds the expanded flag
 * and the Ingredient as bindable values that the implementing class applies to those views. Both
 * inflate paths end in inflateInternal with the recipe_details_ingredient_item layout; the
 * three-argument one supplies the default component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.query.Ingredient;
import com.dalmedex.chefs.R;

public abstract class RecipeDetailsIngredientItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView image;
    @NonNull
    public final TextView text;
    /**
     * Nullable Boolean; the implementation unboxes null as false.
     */
    @Bindable
    protected Boolean mExpanded;
    @Bindable
    protected Ingredient mIngredient;

    /**
     * fieldCount is the number of observable fields the binding tracks; the implementation passes
     * 0.
     */
    protected RecipeDetailsIngredientItemBinding(Object component, View root, int fieldCount,
                                                 ImageView image, TextView text) {
        super(component, root, fieldCount);
        this.image = image;
        this.text = text;
    }
    
    public abstract void setExpanded(@Nullable Boolean expanded);

    public abstract void setIngredient(@Nullable Ingredient ingredient);

    @NonNull
    public static RecipeDetailsIngredientItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RecipeDetailsIngredientItemBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // The result of inflateInternal is returned as this type, so the layout must map to a
        // RecipeDetailsIngredientItemBinding.
        return ViewDataBinding.inflateInternal(inflater, R.layout.recipe_details_ingredient_item,
                parent, attachToParent, component);
    }
}
