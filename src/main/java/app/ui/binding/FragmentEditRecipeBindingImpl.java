/*
 * Binds the recipe-editing screen to the draft recipe of an EditRecipeViewModel and to a
 * current-tab index. Setters and the draft LiveData observer set bits in dirtyFlags under a lock
 * and request a rebind. executeBindings then takes and clears those bits, reads the draft once,
 * derives texts, a drawable and visibilities, and pushes them to the views. The name and
 * description inputs write edits back into the draft through two inverse listeners, which are
 * attached on a full rebind. The tab index only feeds the panel binding of imagesLayout.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import androidx.appcompat.content.res.AppCompatResources;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import app.core.DateFormatHelper;
import app.core.ImageViews;
import app.editrecipe.EditRecipeViewModel;
import app.ui.ToggleBindingAdapters;
import com.dalmedex.chefs.model.recipes.Recipe;
import com.dalmedex.chefs.util.views.ScrollingCoordinatorLayout;
import com.dalmedex.chefs.util.views.SquareImageView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;
import java.util.Set;

public class FragmentEditRecipeBindingImpl extends FragmentEditRecipeBinding  {

    /**
     * Gives mapBindings the array slots 17 to 25 for views found by ID alone. These views are
     * passed to the base constructor and are never updated in executeBindings.
     */
    private static final SparseIntArray viewIndexes = new SparseIntArray();

    static {
        
        viewIndexes.put(com.dalmedex.chefs.R.id.f_edit_recipe_no_image_iv, 17);
        viewIndexes.put(com.dalmedex.chefs.R.id.f_edit_recipe_time_mcv, 18);
        viewIndexes.put(com.dalmedex.chefs.R.id.f_edit_recipe_portions_mcv, 19);
        viewIndexes.put(com.dalmedex.chefs.R.id.f_edit_recipe_recipe_tags_mcv, 20);
        viewIndexes.put(com.dalmedex.chefs.R.id.f_edit_recipe_source_mcv, 21);
        viewIndexes.put(com.dalmedex.chefs.R.id.f_edit_recipe_recipe_privacy_mcv, 22);
        viewIndexes.put(com.dalmedex.chefs.R.id.f_edit_recipe_description_mcv, 23);
        viewIndexes.put(com.dalmedex.chefs.R.id.f_edit_recipe_tl, 24);
        viewIndexes.put(com.dalmedex.chefs.R.id.f_edit_recipe_tabs_vp, 25);
    }

    /**
     * Two-way binding for the description field. Text typed into descriptionInput is written straight
     * into the current draft. The edit is dropped if the view model, its LiveData or the draft is
     * null. The LiveData value itself is not replaced.
     */
    private InverseBindingListener descriptionListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            String descriptionInputValue = TextViewBindingAdapter.getTextString(descriptionInput);
            EditRecipeViewModel model = viewModel;
            boolean viewModelIsNotNull = (model != null) ? true : false;
            if (viewModelIsNotNull) {
                LiveData<Recipe> recipeLiveData = model.getDraftLiveData();

                boolean recipeLiveDataIsNotNull = (recipeLiveData != null) ? true : false;
                if (recipeLiveDataIsNotNull) {

                    Recipe recipeLiveDataValue = recipeLiveData.getValue();

                    boolean draftNotNull = (recipeLiveDataValue != null) ? true : false;
                    if (draftNotNull) {


                        recipeLiveDataValue.setDescription(descriptionInputValue);
                    }
                }
            }
        }
    };
    /**
     * Uses the same null-guard chain as descriptionListener but copies nameInput's text into the
     * draft's name. A null view model, LiveData or draft drops the edit.
     */
    private InverseBindingListener nameListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            String nameInputValue = TextViewBindingAdapter.getTextString(nameInput);
            EditRecipeViewModel model = viewModel;
            boolean viewModelIsNotNull = (model != null) ? true : false;
            if (viewModelIsNotNull) {
                LiveData<Recipe> recipeLiveData = model.getDraftLiveData();

                boolean recipeLiveDataIsNotNull = (recipeLiveData != null) ? true : false;
                if (recipeLiveDataIsNotNull) {

                    Recipe recipeLiveDataValue = recipeLiveData.getValue();

                    boolean draftNotNull = (recipeLiveDataValue != null) ? true : false;
                    if (draftNotNull) {


                        recipeLiveDataValue.setName(nameInputValue);
                    }
                }
            }
        }
    };
    // 0x1: recipe LiveData, 0x2: current tab, 0x4: view model, 0x8: full rebind
    private long dirtyFlags = -1;

    /**
     * These views are updated by executeBindings but not exposed by the base class. Each is taken
     * from the bindings array in the constructor.
     */
    private final ScrollingCoordinatorLayout coordinatorLayout;
    private final SquareImageView recipeImage;
    private final LinearLayout privacyLayout;

    private final ImageView privacyIcon;

    private final TextView privacyLabel;

    private final ShapeableImageView imageScrim;

    private final LinearLayout imagesLayout;

    private final TextView timeText;

    private final TextView portionsText;

    private final TextView tagsText;

    private final TextView noSourceText;



    /**
     * mapBindings walks root and collects 26 views into an array indexed by slot. The private
     * constructor then casts each slot to its view type.
     */
    public FragmentEditRecipeBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, null, viewIndexes));
    }
    /**
     * A local field count of 1 reserves slot 0 for the observed draft LiveData. Each bound view's
     * marker tag is cleared once the view is found, and invalidateAll at the end schedules the
     * first full bind.
     */
    private FragmentEditRecipeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextInputEditText) bindings[15]
            , (MaterialCardView) bindings[23]
            , (EditText) bindings[16]
            , (ShapeableImageView) bindings[17]
            , (MaterialCardView) bindings[19]
            , (MaterialCardView) bindings[22]
            , (MaterialCardView) bindings[20]
            , (ImageView) bindings[3]
            , (ImageView) bindings[11]
            , (MaterialCardView) bindings[21]
            , (TextView) bindings[10]
            , (ViewPager) bindings[25]
            , (ChipGroup) bindings[7]
            , (MaterialCardView) bindings[18]
            , (TabLayout) bindings[24]
            );
        this.descriptionInput.setTag(null);
        this.nameInput.setTag(null);
        this.removeImageIcon.setTag(null);
        this.sourceLinkIcon.setTag(null);
        this.sourceText.setTag(null);
        this.chipGroup.setTag(null);
        this.coordinatorLayout = (ScrollingCoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.recipeImage = (SquareImageView) bindings[1];
        this.recipeImage.setTag(null);
        this.privacyLayout = (LinearLayout) bindings[12];
        this.privacyLayout.setTag(null);
        this.privacyIcon = (ImageView) bindings[13];
        this.privacyIcon.setTag(null);
        this.privacyLabel = (TextView) bindings[14];
        this.privacyLabel.setTag(null);
        this.imageScrim = (ShapeableImageView) bindings[2];
        this.imageScrim.setTag(null);
        this.imagesLayout = (LinearLayout) bindings[4];
        this.imagesLayout.setTag(null);
        this.timeText = (TextView) bindings[5];
        this.timeText.setTag(null);
        this.portionsText = (TextView) bindings[6];
        this.portionsText.setTag(null);
        this.tagsText = (TextView) bindings[8];
        this.tagsText.setTag(null);
        this.noSourceText = (TextView) bindings[9];
        this.noSourceText.setTag(null);
        // Links the root view to this binding so data binding lookups on the root return it.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Stays true from construction until the first pass, because the flags start as -1 and
     * invalidateAll then sets 0x8.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks only the tab bit 0x2 and notifies id 9, the same id setVariable maps to this setter. A
     * tab-only change re-runs bindPanel but leaves every other view untouched.
     */
    @Override
    public void setCurrentTab(int CurrentTab) {
        this.currentTab = CurrentTab;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    /**
     * Marks 0x4. The next pass calls getDraftLiveData on the new model and moves the slot 0
     * observer to that LiveData.
     */
    @Override
    public void setViewModel(EditRecipeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Overwrites the flags with 0x8 instead of OR-ing, since a full rebind covers the other
     * causes. Only this bit attaches the text watchers.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Only local field 0, the draft LiveData registered in executeBindings, is observed. Any other
     * id is ignored and returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onRecipeLiveDataChange((LiveData<Recipe>) object, fieldId);
        }
        return false;
    }
    /**
     * A fieldId of 0 reports a new LiveData value. Setting 0x1 and returning true makes the base
     * class schedule a rebind.
     */
    private boolean onRecipeLiveDataChange(LiveData<Recipe> RecipeLiveDataObj1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * The flags are copied and zeroed under the lock, so a bit set by another thread during this
     * pass triggers the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int tab = currentTab;
        EditRecipeViewModel model = viewModel;
        int recipeTime;
        String name;
        boolean timeIsZero;
        boolean portionsIsZero;
        int privacyLayoutVisibility;
        int tagsVisibility;
        List<Uri> imagesURIs;
        String tagsHint;
        int imagesVisibility;
        int sourceVisibility;
        int noSourceVisibility;
        String recipeSource;
        String privacyText;
        String description;
        Drawable privacyDrawable;
        int recipePortions;
        boolean hasImages;
        // Any of the four cause bits re-reads the draft. Even a tab-only change does so, because
        // bindPanel needs hasImages derived from the draft.
        if ((dirtyFlags & 0xfL) != 0L) {
            LiveData<Recipe> recipeLiveData;
            if (model != null) {
                recipeLiveData = model.getDraftLiveData();
            } else {
                recipeLiveData = null;
            }
            // Registering slot 0 with the current LiveData, possibly null, replaces the previous
            // registration. After a view model swap, the old draft is no longer observed.
            updateLiveDataRegistration(0, recipeLiveData);
            Recipe recipe;
            if (recipeLiveData != null) {
                recipe = recipeLiveData.getValue();
            } else {
                recipe = null;
            }
            // 0xd is 0x1, 0x4 and 0x8 together, meaning every cause except the tab. View values
            // are recomputed and applied only for these.
            long recipeFlags = dirtyFlags & 0xdL;
            if (recipeFlags != 0L) {
                Set<String> tags;
                boolean isPrivate;
                boolean canBePublic;
                // A null draft falls back to 0, null and false. That gives empty name, description
                // and source, a hidden privacy row, the public text with the open lock, and a dash
                // for portions and time.
                if (recipe != null) {
                    recipeTime = recipe.getRecipeTime();
                    name = recipe.getName();
                    tags = recipe.getTags();
                    description = recipe.getDescription();
                    isPrivate = recipe.isPrivate();
                    recipePortions = recipe.getRecipePortions();
                    canBePublic = recipe.canBePublic();
                    recipeSource = recipe.getRecipeSource();
                } else {
                    recipeTime = 0;
                    name = null;
                    tags = null;
                    description = null;
                    isPrivate = false;
                    recipePortions = 0;
                    canBePublic = false;
                    recipeSource = null;
                }
                // The high bits only record which branch each condition took, in the local copy.
                // They never reach the field. Of these bits, only 0x400 and 0x100000 are read back
                // below.
                dirtyFlags |= isPrivate ? (0x8000L | 0x80000L) : (0x4000L | 0x40000L);
                dirtyFlags |= canBePublic ? 0x80L : 0x40L;
                timeIsZero = recipeTime == 0;
                privacyText = isPrivate ? privacyLabel.getResources().getString(com.dalmedex.chefs.R.string.edit_recipe_private)
                        : privacyLabel.getResources().getString(com.dalmedex.chefs.R.string.edit_recipe_public);
                privacyDrawable = AppCompatResources.getDrawable(privacyIcon.getContext(),
                        isPrivate ? com.dalmedex.chefs.R.drawable.ic_lock_closed_circle
                        : com.dalmedex.chefs.R.drawable.ic_lock_open_circle);
                portionsIsZero = recipePortions == 0;
                // The privacy row is shown only when canBePublic is true. isPrivate only picks the
                // label text and the lock icon.
                privacyLayoutVisibility = canBePublic ? View.VISIBLE : View.GONE;
                dirtyFlags |= timeIsZero ? 0x200000L : 0x100000L;
                dirtyFlags |= portionsIsZero ? 0x800L : 0x400L;
                // A null tag set counts as non-empty, so the chip group stays visible with the
                // edit_recipe_tags hint. An empty set hides the chips and switches to the
                // edit_recipe_no_tags hint.
                boolean tagsEmpty = tags != null && tags.isEmpty();
                dirtyFlags |= tagsEmpty ? (0x200L | 0x800000L) : (0x100L | 0x400000L);
                // As with tags, a null source counts as present. noSourceText stays hidden and the
                // source views stay visible.
                boolean sourceEmpty = recipeSource != null && recipeSource.isEmpty();
                dirtyFlags |= sourceEmpty ? (0x20L | 0x20000L) : (0x10L | 0x10000L);
                tagsHint = tagsText.getResources().getString(tagsEmpty ? com.dalmedex.chefs.R.string.edit_recipe_no_tags : com.dalmedex.chefs.R.string.edit_recipe_tags);
                tagsVisibility = tagsEmpty ? View.GONE : View.VISIBLE;
                sourceVisibility = sourceEmpty ? View.GONE : View.VISIBLE;
                noSourceVisibility = sourceEmpty ? View.VISIBLE : View.GONE;
            } else {
                privacyText = null;
                privacyDrawable = null;
                recipeTime = 0;
                name = null;
                tagsHint = null;
                tagsVisibility = 0;
                portionsIsZero = false;
                timeIsZero = false;
                sourceVisibility = 0;
                description = null;
                recipePortions = 0;
                privacyLayoutVisibility = 0;
                recipeSource = null;
                noSourceVisibility = 0;
            }
            if (recipe != null) {
                imagesURIs = recipe.getImagesURIs();
            } else {
                imagesURIs = null;
            }
            // A null image list counts as non-empty, giving hasImages true and a visible remove
            // icon and scrim. An empty list gives GONE and hasImages false.
            boolean imagesEmpty = imagesURIs != null && imagesURIs.isEmpty();
            if ((dirtyFlags & 0xdL) != 0L) {
                dirtyFlags |= imagesEmpty ? 0x2000L : 0x1000L;
            }
            // When no recipe bit is set this yields VISIBLE. The value is unused then, because the
            // view setters below are gated on the same bits.
            imagesVisibility = (dirtyFlags & 0xdL) == 0L || !imagesEmpty ? View.VISIBLE : View.GONE;
            hasImages = !imagesEmpty;
        } else {
            recipeSource = null;
            sourceVisibility = 0;
            description = null;
            recipePortions = 0;
            recipeTime = 0;
            name = null;
            imagesVisibility = 0;
            tagsVisibility = 0;
            portionsIsZero = false;
            timeIsZero = false;
            noSourceVisibility = 0;
            privacyText = null;
            privacyDrawable = null;
            privacyLayoutVisibility = 0;
            hasImages = false;
            tagsHint = null;
            imagesURIs = null;
        }
        // 0x400 is set only for non-zero portions, so 4 portions become "4". Zero sets 0x800
        // instead, leaving null, which the dash rule below replaces.
        String portionsString = (0x400L & dirtyFlags) != 0L ? Integer.toString(recipePortions) : null;
        // formatDuration runs only when 0x100000 marks a non-zero time. A zero time leaves null
        // here and becomes a dash below.
        String timeString = (0x100000L & dirtyFlags) != 0L
                ? DateFormatHelper.formatDuration(getRoot().getContext(), recipeTime) : null;
        long recipeFlags = dirtyFlags & 0xdL;
        if (recipeFlags != 0L) {
            // Zero portions or time are shown as a dash
            if (portionsIsZero) {
                portionsString = "-";
            }
            if (timeIsZero) {
                timeString = "-";
            }
        } else {
            portionsString = null;
            timeString = null;
        }
        // One imagesVisibility drives both the remove icon and the scrim. sourceVisibility drives
        // the link icon and the source text, and noSourceVisibility is always its opposite.
        if (recipeFlags != 0L) {
            TextViewBindingAdapter.setText(descriptionInput, description);
            TextViewBindingAdapter.setText(nameInput, name);
            removeImageIcon.setVisibility(imagesVisibility);
            sourceLinkIcon.setVisibility(sourceVisibility);
            TextViewBindingAdapter.setText(sourceText, recipeSource);
            sourceText.setVisibility(sourceVisibility);
            chipGroup.setVisibility(tagsVisibility);
            ToggleBindingAdapters.setHasImages(coordinatorLayout, hasImages, true);
            ImageViews.loadImages(recipeImage, imagesURIs, true, null);
            privacyLayout.setVisibility(privacyLayoutVisibility);
            ImageViewBindingAdapter.setImageDrawable(privacyIcon, privacyDrawable);
            TextViewBindingAdapter.setText(privacyLabel, privacyText);
            imageScrim.setVisibility(imagesVisibility);
            TextViewBindingAdapter.setText(timeText, timeString);
            TextViewBindingAdapter.setText(portionsText, portionsString);
            TextViewBindingAdapter.setText(tagsText, tagsHint);
            noSourceText.setVisibility(noSourceVisibility);
        }
        // Watchers are attached only on a full rebind. Later view model swaps still work, because
        // the listeners read the viewModel field at the moment of each edit.
        if ((0x8L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setTextWatcher(descriptionInput, null, null, null, descriptionListener);
            TextViewBindingAdapter.setTextWatcher(nameInput, null, null, null, nameListener);
        }
        // bindPanel runs for every cause, including a tab-only change, using the tab index and the
        // hasImages value derived above.
        if ((dirtyFlags & 0xfL) != 0L) {
            ToggleBindingAdapters.bindPanel(imagesLayout, hasImages, true, tab);
        }
    }

    /**
     * Id 9 sets the tab and id 10 the view model. Any other id returns false. A null Integer for
     * id 9 throws on unboxing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (9 == variableId) {
            setCurrentTab((Integer) variable);
        } else if (10 == variableId) {
            setViewModel((EditRecipeViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
