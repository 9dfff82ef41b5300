package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.dalmedex.chefs.R;
import com.dalmedex.chefs.util.views.ReadMoreTextView;
import com.dalmedex.chefs.util.views.SquareImageView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

import app.recipe.details.RecipeDetailsViewModel;

/**
 * Data-binding base for the recipe details screen; the subclass binds recipe and
 * selectedPosition into these views.
 */
public abstract class RecipeDetailsBaseBinding extends ViewDataBinding {
    public final MaterialButton shareButton;

    public final ReadMoreTextView descriptionTv;

    public final MaterialButton saveButton;

    public final SquareImageView recipeImage;

    public final MaterialTextView titleTv;

    public final MaterialCardView ratingCard;

    public final TextView ratingTv;

    public final MaterialButton addToCartButton;

    public final MaterialButton backButton;

    public final MaterialButton editButton;

    public final MaterialButton deleteButton;

    public final ViewPager viewPager;

    public final ChipGroup tagsChipGroup;

    public final MaterialCardView servingsCard;

    public final TextView servingsTv;

    public final TabLayout tabLayout;

    /**
     * Set through setRecipe; the view model drives the bound content of the screen.
     */
    protected RecipeDetailsViewModel recipe;

    /**
     * Set through setSelectedPosition; kept as a primitive so it is never null.
     */
    protected int selectedPosition;

    protected RecipeDetailsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton shareButton, ReadMoreTextView descriptionTv, MaterialButton saveButton,
            SquareImageView recipeImage, MaterialTextView titleTv, MaterialCardView ratingCard,
            TextView ratingTv, MaterialButton addToCartButton, MaterialButton backButton,
            MaterialButton editButton, MaterialButton deleteButton, ViewPager viewPager,
            ChipGroup tagsChipGroup, MaterialCardView servingsCard, TextView servingsTv,
            TabLayout tabLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.shareButton = shareButton;
        this.descriptionTv = descriptionTv;
        this.saveButton = saveButton;
        this.recipeImage = recipeImage;
        this.titleTv = titleTv;
        this.ratingCard = ratingCard;
        this.ratingTv = ratingTv;
        this.addToCartButton = addToCartButton;
        this.backButton = backButton;
        this.editButton = editButton;
        this.deleteButton = deleteButton;
        this.viewPager = viewPager;
        this.tagsChipGroup = tagsChipGroup;
        this.servingsCard = servingsCard;
        this.servingsTv = servingsTv;
        this.tabLayout = tabLayout;
    }

    /**
     * Implemented by the generated subclass, which stores the value and schedules a rebind.
     */
    public abstract void setRecipe(RecipeDetailsViewModel recipe);

    public abstract void setSelectedPosition(int selectedPosition);

    /**
     * Uses the default binding component.
     */
    public static RecipeDetailsBaseBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the recipe details layout with the given component.
     */
    @Deprecated
    public static RecipeDetailsBaseBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        return inflateInternal(inflater, R.layout.fragment_recipe_details, root, attachToRoot,
                component);
    }
}
