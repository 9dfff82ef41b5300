/*
 * Binds the recipe details screen to a RecipeDetailsViewModel and a selected tab position. The two
 * setters and the three LiveData observers (scale factor, saved state, recipe) each set one bit in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * lock, reads only the values whose inputs changed, and writes them to the views. Each pass
 * re-registers the view model's LiveData, so replacing the view model moves observation to the new
 * LiveData. Bit 0x20, set by invalidateAll, forces every block to run.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import androidx.appcompat.content.res.AppCompatResources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.ToggleBindingAdapters;
import app.recipe.details.IngredientBinder;
import app.recipe.details.RecipeDetailsViewModel;
import app.core.DateFormatHelper;
import app.core.ImageViews;

import com.dalmedex.chefs.R;
import com.dalmedex.chefs.model.recipes.Recipe;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class FragmentRecipeDetailsBindingImpl extends FragmentRecipeDetailsBinding  {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression, mapped to array slots 20 to 22. Slots 0
        // to 19 hold the views that carry layout binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dalmedex.chefs.R.id.f_recipe_details_tags_chip_group, 20);
        sViewsWithIds.put(com.dalmedex.chefs.R.id.f_recipe_details_tl, 21);
        sViewsWithIds.put(com.dalmedex.chefs.R.id.f_recipe_details_tabs_vp, 22);
    }
    // views
    @NonNull
    private final com.dalmedex.chefs.util.views.ScrollingCoordinatorLayout coordinatorLayout;
    @NonNull
    private final com.google.android.material.button.MaterialButton createdAtButton;
    /**
     * Shown and hidden together with tagsScrollView, using the same tagsVisibility value.
     */
    @NonNull
    private final android.view.View tagsDivider;
    @NonNull
    private final android.widget.HorizontalScrollView tagsScrollView;
    @NonNull
    private final android.widget.LinearLayout contentLayout;
    @NonNull
    private final android.widget.LinearLayout timeAndPortionsLayout;
    /**
     * Shares timeAndPortionsLayout's visibility, so both hide when the recipe has neither a time
     * nor a portion count.
     */
    @NonNull
    private final android.view.View timeAndPortionsDivider;

    /**
     * Sizes the binding array at 23: the 20 tagged views plus the 3 id-only views. Null is passed
     * because there are no included layouts.
     */
    public FragmentRecipeDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, null, sViewsWithIds));
    }
    /**
     * Slot indices decide which view lands in which field, so they must match the layout's tags
     * and the sViewsWithIds table.
     */
    private FragmentRecipeDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields: scale factor, saved state and recipe,
        // ids 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (com.dalmedex.chefs.util.views.ReadMoreTextView) bindings[18]
            , (com.google.android.material.button.MaterialButton) bindings[12]
            , (com.dalmedex.chefs.util.views.SquareImageView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[19]
            , (com.google.android.material.card.MaterialCardView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (androidx.viewpager.widget.ViewPager) bindings[22]
            , (com.google.android.material.chip.ChipGroup) bindings[20]
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[21]
            );
        // Each tagged view's tag is cleared with setTag(null) once mapBindings has used it to
        // place the view in its slot.
        this.coordinatorLayout = (com.dalmedex.chefs.util.views.ScrollingCoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.tagsDivider = (android.view.View) bindings[16];
        this.tagsDivider.setTag(null);
        this.timeAndPortionsDivider = (android.view.View) bindings[8];
        this.timeAndPortionsDivider.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.timeAndPortionsLayout = (android.widget.LinearLayout) bindings[3];
        this.timeAndPortionsLayout.setTag(null);
        this.authorButton.setTag(null);
        this.descriptionTv.setTag(null);
        this.favouriteButton.setTag(null);
        this.recipeImage.setTag(null);
        this.titleTv.setTag(null);
        this.portionsCard.setTag(null);
        this.portionsTv.setTag(null);
        this.saveButton.setTag(null);
        this.scaleButton.setTag(null);
        this.sourceButton.setTag(null);
        this.syncButton.setTag(null);
        this.timeCard.setTag(null);
        this.timeTv.setTag(null);
        this.tagsScrollView = (android.widget.HorizontalScrollView) bindings[17];
        this.tagsScrollView.setTag(null);
        this.createdAtButton = (com.google.android.material.button.MaterialButton) bindings[15];
        this.createdAtButton.setTag(null);
        // setRootTag ties this binding to the root view. invalidateAll then sets only the
        // full-rebind bit, replacing the all-ones starting value, and requests the first pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the flags. 0x20 alone is enough because every mask tested in
     * executeBindings includes it.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any setter, LiveData change or invalidateAll until executeBindings clears the
        // bits.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable RecipeDetailsViewModel viewModel) {
        // Bit 0x10 is in every mask except the lone 0x20 block. A new view model therefore rereads
        // all three LiveData and rebinds every view except the title highlight. Property id 10
        // matches setVariable.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot used in updateLiveDataRegistration: 0 scale, 1 saved, 2
        // recipe.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelScaleFactor((androidx.lifecycle.LiveData<java.lang.Float>) object, fieldId);
            case 1 :
                return onChangeViewModelSaved((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelRecipe((androidx.lifecycle.LiveData<Recipe>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelScaleFactor(androidx.lifecycle.LiveData<java.lang.Float> viewModelScaleFactor, int fieldId) {
        // Only fieldId 0 sets the scale bit 0x1 and returns true; any other id leaves the flags
        // alone and reports no change. The saved and recipe handlers below follow the same rule
        // with bits 0x2 and 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSaved(androidx.lifecycle.LiveData<java.lang.Boolean> viewModelSaved, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRecipe(androidx.lifecycle.LiveData<Recipe> viewModelRecipe, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each view write runs under a mask that lies inside the masks of the reads feeding it. A
     * write therefore never uses a default that was not recomputed in the same pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means a bit set on another thread
        // while views are being written is kept for the next pass instead of lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The two variables are copied once, so the whole pass works from one consistent pair even
        // if a setter runs meanwhile.
        int selectedPosition = this.selectedPosition;
        RecipeDetailsViewModel viewModel = this.viewModel;
        java.lang.Float scaleFactorValue = null;
        Drawable scaleDrawable = null;
        boolean webRecipe = false;
        java.lang.String saveLabel = null;
        Recipe recipe = null;
        java.lang.String name = null;
        java.lang.String description = null;
        java.lang.String recipeAuthorUsername = null;
        boolean ownRecipe = false;
        Drawable favouriteDrawable = null;
        java.lang.String durationText = null;
        java.lang.String createdAtText = null;
        boolean hasTime = false;
        boolean hasPortions = false;
        int savedLocallyVisibility = 0;
        int authorVisibility = 0;
        int upToDateVisibility = 0;
        int timeVisibility = 0;
        int portionsVisibility = 0;
        int tagsVisibility = 0;
        int descriptionVisibility = 0;
        int sourceVisibility = 0;
        List<Uri> imagesURIs = null;
        boolean hasImages = false;
        int timeOrPortionsVisibility = 0;

        // 0x3f covers all six input bits; when none is set, every read below is skipped.
        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x35 is scale, recipe, view model or full rebind; the portions need the scale factor
            // under the same mask.
            if ((dirtyFlags & 0x35L) != 0) {
                LiveData<java.lang.Float> scaleFactor = null;
                if (viewModel != null) {
                    scaleFactor = viewModel.getScaleFactor();
                }
                // Re-points slot 0 at the current view model's scale factor, so the previous view
                // model's LiveData stops being observed. With no view model, null is registered
                // and the slot observes nothing.
                updateLiveDataRegistration(0, scaleFactor);
                if (scaleFactor != null) {
                    scaleFactorValue = scaleFactor.getValue();
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    // safeUnbox turns a null Float into 0.0f, so a missing scale factor counts as
                    // scaled. For example, 1.0 gives ic_scale_off_circle, while 1.5 or null gives
                    // ic_scale_on_circle.
                    boolean unscaled = ViewDataBinding.safeUnbox(scaleFactorValue) == 1.0f;
                    if (unscaled) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                    scaleDrawable = AppCompatResources.getDrawable(this.scaleButton.getContext(),
                            unscaled ? R.drawable.ic_scale_off_circle : R.drawable.ic_scale_on_circle);
                }
            }
            // Read under the recipe mask because it feeds bindSaveButton in the 0x34 write block;
            // with no view model it stays false.
            if ((dirtyFlags & 0x34L) != 0 && viewModel != null) {
                webRecipe = viewModel.isWebRecipe();
            }
            if ((dirtyFlags & 0x32L) != 0) {
                LiveData<java.lang.Boolean> savedState = null;
                if (viewModel != null) {
                    savedState = viewModel.getSaved();
                }
                updateLiveDataRegistration(1, savedState);
                // A missing LiveData or a null value unboxes to false, giving the not-saved
                // label.
                boolean saved = ViewDataBinding.safeUnbox(savedState != null ? savedState.getValue() : null);
                if (saved) {
                    dirtyFlags |= 0x80000000L;
                } else {
                    dirtyFlags |= 0x40000000L;
                }
                // For example, saved true gives the recipe_details_saved string and false gives
                // recipe_details_save.
                saveLabel = this.saveButton.getResources().getString(saved ? R.string.recipe_details_saved : R.string.recipe_details_save);
            }
            // Includes the scale bit 0x1 and the tab bit 0x8 even though neither changes the
            // recipe, because the portions and the content panel, which run under those bits, need
            // the recipe read here.
            if ((dirtyFlags & 0x3dL) != 0) {
                LiveData<Recipe> recipeData = null;
                if (viewModel != null) {
                    recipeData = viewModel.getRecipe();
                }
                updateLiveDataRegistration(2, recipeData);
                if (recipeData != null) {
                    recipe = recipeData.getValue();
                }
                // Recipe fields are unpacked only for recipe, view-model or full-rebind changes. A
                // scale or tab change alone skips this and leaves these views as they are.
                if ((dirtyFlags & 0x34L) != 0) {
                    int recipeTime = 0;
                    boolean savedLocally = false;
                    Set<java.lang.String> tags = null;
                    int recipePortions = 0;
                    boolean hasAuthor = false;
                    boolean recipeFavourite = false;
                    Date recipeCreatedAt = null;
                    boolean upToDateOnline = false;
                    java.lang.String recipeSource = null;
                    // With no recipe every field keeps its default: zero time and portions, false
                    // flags and null strings. Time, portions, author and the favourite button are
                    // then hidden and the sync button is shown.
                    if (recipe != null) {
                        recipeTime = recipe.getRecipeTime();
                        name = recipe.getName();
                        savedLocally = recipe.isSavedLocally();
                        tags = recipe.getTags();
                        description = recipe.getDescription();
                        recipePortions = recipe.getRecipePortions();
                        recipeAuthorUsername = recipe.getRecipeAuthorUsername();
                        ownRecipe = recipe.isOwnRecipe();
                        hasAuthor = recipe.hasAuthor();
                        recipeFavourite = recipe.isFavourite();
                        recipeCreatedAt = recipe.getRecipeCreatedAt();
                        upToDateOnline = recipe.isUpToDateOnline();
                        recipeSource = recipe.getRecipeSource();
                    }
                    if (savedLocally) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                    if (hasAuthor) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                    if (recipeFavourite) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                    if (upToDateOnline) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                    // Formatted even when the time is 0; in that case timeVisibility hides the
                    // time card instead.
                    durationText = DateFormatHelper.formatDuration(getRoot().getContext(), recipeTime);
                    hasTime = recipeTime != 0;
                    savedLocallyVisibility = savedLocally ? View.VISIBLE : View.GONE;
                    hasPortions = recipePortions != 0;
                    authorVisibility = hasAuthor ? View.VISIBLE : View.GONE;
                    // The favourite state picks only the drawable; whether the button shows
                    // depends on savedLocally.
                    favouriteDrawable = recipeFavourite
                            ? AppCompatResources.getDrawable(this.favouriteButton.getContext(), R.drawable.ic_favourite_on_circle)
                            : AppCompatResources.getDrawable(this.favouriteButton.getContext(), R.drawable.ic_favourite_off_circle);
                    // The formatter is never given a null date; a null creation date leaves the
                    // text null, which clears the button's text.
                    createdAtText = recipeCreatedAt == null ? null : DateFormatHelper.formatCreatedAt(getRoot().getContext(), recipeCreatedAt);
                    // The sync button shows only when the recipe is not up to date online; for
                    // example, upToDateOnline true gives GONE.
                    upToDateVisibility = upToDateOnline ? View.GONE : View.VISIBLE;
                    if (hasTime) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000000L;
                    }
                    if (hasPortions) {
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                    }
                    // tagsEmpty stays false for a null set, so only a non-null empty set hides the
                    // tags row and its divider. The description and source checks below follow the
                    // same rule.
                    boolean tagsEmpty = false;
                    if (tags != null) {
                        tagsEmpty = tags.isEmpty();
                    }
                    if (tagsEmpty) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                    boolean descriptionEmpty = false;
                    if (description != null) {
                        descriptionEmpty = description.isEmpty();
                    }
                    if (descriptionEmpty) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                    boolean sourceEmpty = false;
                    if (recipeSource != null) {
                        sourceEmpty = recipeSource.isEmpty();
                    }
                    if (sourceEmpty) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                    timeVisibility = hasTime ? View.VISIBLE : View.GONE;
                    portionsVisibility = hasPortions ? View.VISIBLE : View.GONE;
                    tagsVisibility = tagsEmpty ? View.GONE : View.VISIBLE;
                    descriptionVisibility = descriptionEmpty ? View.GONE : View.VISIBLE;
                    sourceVisibility = sourceEmpty ? View.GONE : View.VISIBLE;
                }
                // Runs for the tab bit 0x8 as well as recipe changes, because bindPanel needs
                // hasImages along with the selected position.
                if ((dirtyFlags & 0x3cL) != 0) {
                    if (recipe != null) {
                        imagesURIs = recipe.getImagesURIs();
                    }
                    hasImages = !(imagesURIs != null ? imagesURIs.isEmpty() : false);
                }
            }
        }
        // For example, time 30 with portions 0 gives VISIBLE, while both at 0 give GONE for the
        // layout and its divider.
        if ((dirtyFlags & 0x34L) != 0) {
            // shown when the recipe has a time or a portion count
            boolean hasTimeOrPortions = hasTime || hasPortions;
            if (hasTimeOrPortions) {
                dirtyFlags |= 0x800000L;
            } else {
                dirtyFlags |= 0x400000L;
            }
            timeOrPortionsVisibility = hasTimeOrPortions ? View.VISIBLE : View.GONE;
        }
        // Every write here uses values computed under the same 0x34 mask, or under the wider 0x3c
        // mask for the images.
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.authorButton, recipeAuthorUsername);
            this.authorButton.setVisibility(authorVisibility);
            TextViewBindingAdapter.setText(this.descriptionTv, description);
            this.descriptionTv.setVisibility(descriptionVisibility);
            TextViewBindingAdapter.setDrawableStart(this.favouriteButton, favouriteDrawable);
            // Visibility follows savedLocally, not the favourite state, so a recipe that is not
            // saved locally hides the favourite button.
            this.favouriteButton.setVisibility(savedLocallyVisibility);
            ImageViews.loadImages(this.recipeImage, imagesURIs, false, null);
            TextViewBindingAdapter.setText(this.titleTv, name);
            this.portionsCard.setVisibility(portionsVisibility);
            // ownRecipe and webRecipe are both false when there is no recipe or no view model.
            IngredientBinder.bindSaveButton(this.saveButton, ownRecipe, webRecipe);
            this.sourceButton.setVisibility(sourceVisibility);
            this.syncButton.setVisibility(upToDateVisibility);
            this.timeCard.setVisibility(timeVisibility);
            TextViewBindingAdapter.setText(this.timeTv, durationText);
            // hasImages comes from the 0x3c branch, which contains 0x34, so it is current whenever
            // this runs.
            ToggleBindingAdapters.setHasImages(this.coordinatorLayout, hasImages, false);
            TextViewBindingAdapter.setText(this.createdAtButton, createdAtText);
            this.tagsDivider.setVisibility(tagsVisibility);
            this.tagsScrollView.setVisibility(tagsVisibility);
            this.timeAndPortionsLayout.setVisibility(timeOrPortionsVisibility);
            this.timeAndPortionsDivider.setVisibility(timeOrPortionsVisibility);
        }
        // Only the full-rebind bit triggers this, so the title highlight is set on the first pass
        // and after invalidateAll, never on later data changes.
        if ((dirtyFlags & 0x20L) != 0) {
            IngredientBinder.setTitleHighlighted(this.titleTv, true);
        }
        if ((dirtyFlags & 0x35L) != 0) {
            // 0x35 lies inside 0x3d, so the recipe has been read whenever this runs.
            IngredientBinder.bindPortions(this.portionsTv, recipe, scaleFactorValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.saveButton, saveLabel);
        }
        // scaleDrawable is chosen under the same 0x31 mask, so it is never the null default here.
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setDrawableStart(this.scaleButton, scaleDrawable);
        }
        // Runs when the recipe, the view model or the selected tab changes, passing hasImages and
        // the position copied at the start of the pass.
        if ((dirtyFlags & 0x3cL) != 0) {
            ToggleBindingAdapters.bindPanel(this.contentLayout, hasImages, false, selectedPosition);
        }
    }
    // dirty flag bits: 0x1 scale factor, 0x2 saved state, 0x4 recipe,
    // 0x8 selected position, 0x10 view model, 0x20 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Ids 9 and 10 are the property ids the setters notify; any other id returns false to say this
     * binding has no such variable. The value for id 9 must be a non-null Integer, because it is
     * unboxed into the int setter.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (9 == variableId) {
            setSelectedPosition((Integer) variable);
        } else if (10 == variableId) {
            setViewModel((RecipeDetailsViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
