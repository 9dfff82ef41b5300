/*
 * Abstract data-binding base for the recipe details screen that exposes its buttons, text views,
 * cards, image, tab layout and pager as public final fields for fragment code. It stores a
 * RecipeDetailsViewModel and a selected position, both supplied through abstract setters. inflate
 * produces the concrete binding for the recipe details layout through the data-binding library.
 */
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
 * Data-binding base for the recipe details screen; the subclass binds viewModel and
 * selectedPosition into these views.
 */
public abstract class FragmentRecipeDetailsBinding extends ViewDataBinding {
    public final MaterialButton authorButton;

    public final ReadMoreTextView descriptionTv;

    public final MaterialButton favouriteButton;

    public final SquareImageView recipeImage;

    public final MaterialTextView titleTv;

    public final MaterialCardView portionsCard;

    public final TextView portionsTv;

    public final MaterialButton saveButton;

    public final MaterialButton scaleButton;

    public final MaterialButton sourceButton;

    public final MaterialButton syncButton;

    /**
     * The pager and tabLayout are only stored as separate fields; this class does not link them.
     */
    public final ViewPager viewPager;

    public final ChipGroup tagsChipGroup;

    public final MaterialCardView timeCard;

    public final TextView timeTv;

    public final TabLayout tabLayout;

    /**
     * Set through setViewModel; the view model drives the bound content of the screen.
     */
    protected RecipeDetailsViewModel viewModel;

    /**
     * A protected int that is 0 until setSelectedPosition is called.
     */
    protected int selectedPosition;

    /**
     * Stores each view reference as given. Callers of this constructor must pass the views in this
     * order, so adding a view means changing the parameter list and every call together.
     */
    protected FragmentRecipeDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton authorButton, ReadMoreTextView descriptionTv, MaterialButton favouriteButton,
            SquareImageView recipeImage, MaterialTextView titleTv, MaterialCardView portionsCard,
            TextView portionsTv, MaterialButton saveButton, MaterialButton scaleButton,
            MaterialButton sourceButton, MaterialButton syncButton, ViewPager viewPager,
            ChipGroup tagsChipGroup, MaterialCardView timeCard, TextView timeTv,
            TabLayout tabLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.authorButton = authorButton;
        this.descriptionTv = descriptionTv;
        this.favouriteButton = favouriteButton;
        this.recipeImage = recipeImage;
        this.titleTv = titleTv;
        this.portionsCard = portionsCard;
        this.portionsTv = portionsTv;
        this.saveButton = saveButton;
        this.scaleButton = scaleButton;
        this.sourceButton = sourceButton;
        this.syncButton = syncButton;
        this.viewPager = viewPager;
        this.tagsChipGroup = tagsChipGroup;
        this.timeCard = timeCard;
        this.timeTv = timeTv;
        this.tabLayout = tabLayout;
    }

    /**
     * Declared on the base type so fragment code can set the view model without knowing the
     * concrete binding class.
     */
    public abstract void setViewModel(RecipeDetailsViewModel viewModel);

    public abstract void setSelectedPosition(int selectedPosition);

    /**
     * Three-argument form that forwards DataBindingUtil's default component to the deprecated
     * overload; attachToRoot decides whether the inflated view is added to root.
     */
    public static FragmentRecipeDetailsBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentRecipeDetailsBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout through the data-binding library and returns the
        // binding created for it, cast to this type.
        return inflateInternal(inflater, R.layout.fragment_recipe_details, root, attachToRoot,
                component);
    }
}
