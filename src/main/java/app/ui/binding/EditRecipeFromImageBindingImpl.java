/*
 * Connects an AddRecipeImageViewModel to its layout by observing the view model's bitmap LiveData,
 * and rebinds two views when the list or the view model changes. Setters and LiveData callbacks
 * only set bits in mDirtyFlags and request a rebind. executeBindings later takes and clears those
 * bits under the lock, reads the current list, and pushes the image and the arrow visibility to
 * the views. Bit 0x1 marks a new images value, 0x2 a new view model and 0x4 a full invalidation;
 * any one of them triggers the whole update.
 */
package app.ui.binding;

import android.view.View;

import com.dalmedex.chefs.R;

/**
 * Binds the edit-recipe-from-image layout: the first image of the view model's list goes into
 * photoImage, and rightArrowImage shows only when there is more than one image.
 */
public class EditRecipeFromImageBindingImpl extends EditRecipeFromImageBinding  {

    /**
     * Maps the ids of views with no binding expressions to their slots in the array that
     * mapBindings fills. Slots 1 and 2 are absent here because photoImage and rightArrowImage are
     * located through their layout tags instead.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.f_edit_recipe_from_image_zoom_layout, 3);
        sViewsWithIds.put(R.id.f_edit_recipe_from_image_cl, 4);
        sViewsWithIds.put(R.id.f_edit_recipe_from_image_left_arrow_iv, 5);
        sViewsWithIds.put(R.id.f_edit_recipe_from_image_ad_fl, 6);
        sViewsWithIds.put(R.id.f_edit_recipe_from_image_ad_container, 7);
        sViewsWithIds.put(R.id.f_edit_recipe_from_image_instructions_ll, 8);
        sViewsWithIds.put(R.id.f_edit_recipe_from_image_progress_bar_overlay, 9);
        sViewsWithIds.put(R.id.f_edit_recipe_from_image_predictions_menu, 10);
        sViewsWithIds.put(R.id.f_edit_recipe_from_image_predictions_toggles, 11);
        sViewsWithIds.put(R.id.f_edit_recipe_from_image_title_toggle, 12);
        sViewsWithIds.put(R.id.f_edit_recipe_from_image_ingredients_toggle, 13);
        sViewsWithIds.put(R.id.f_edit_recipe_from_image_instructions_toggle, 14);
        sViewsWithIds.put(R.id.f_edit_recipe_from_image_description_toggle, 15);
        sViewsWithIds.put(R.id.f_edit_recipe_from_image_nothing_toggle, 16);
        sViewsWithIds.put(R.id.fEditRecipeFromImageHintTv, 17);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public EditRecipeFromImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 18 is the slot count: slot 0 for the root, 1 and 2 for the two bound image views, and 3
        // to 17 for the ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }
    private EditRecipeFromImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, the single slot that
        // updateLiveDataRegistration(0, ...) uses for the images LiveData. Views are cast by slot
        // index, so these indices must agree with sViewsWithIds.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.nex3z.togglebuttongroup.button.LabelToggle) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (com.nex3z.togglebuttongroup.button.LabelToggle) bindings[13]
            , (android.widget.LinearLayout) bindings[8]
            , (com.nex3z.togglebuttongroup.button.LabelToggle) bindings[14]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (com.nex3z.togglebuttongroup.button.LabelToggle) bindings[16]
            , (android.widget.LinearLayout) bindings[10]
            , (com.nex3z.togglebuttongroup.SingleSelectToggleGroup) bindings[11]
            , (android.view.View) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (com.nex3z.togglebuttongroup.button.LabelToggle) bindings[12]
            , (com.otaliastudios.zoom.ZoomLayout) bindings[3]
            );
        // Clears the markers used to find these views during mapping, so the views carry no
        // leftover binding tags.
        this.photoImage.setTag(null);
        this.rightArrowImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the all-ones field initializer with 0x4, so the first
        // executeBindings runs the full update.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough here, because 0x4 alone satisfies every
                // 0x7 check in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(imagerecipe.AddRecipeImageViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // 10 is the same variable id that setVariable routes to this setter, so listeners on that
        // id learn that the view model was replaced.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeImages((androidx.lifecycle.LiveData<java.util.List<android.graphics.Bitmap>>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the images dirty and returns true to schedule a rebind. Any other field
     * id is ignored and returns false.
     */
    private boolean onChangeImages(androidx.lifecycle.LiveData<java.util.List<android.graphics.Bitmap>> viewModelImages, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a change that arrives during this pass sets
            // fresh bits and causes another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.util.List<android.graphics.Bitmap>> viewModelImages = null;
        java.util.List<android.graphics.Bitmap> viewModelImagesGetValue = null;
        int viewModelImagesGetValueSize = 0;
        imagerecipe.AddRecipeImageViewModel viewModel = this.viewModel;
        android.graphics.Bitmap viewModelImagesGetValueGet0 = null;
        android.graphics.Bitmap firstImage = null;
        boolean viewModelImagesGetValueSizeGt0 = false;
        int viewModelImagesGetValueSizeGt1ViewVISIBLEViewGONE = 0;
        boolean viewModelImagesGetValueSizeGt1 = false;

        if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.images
                        viewModelImages = viewModel.getBitmaps();
                    }

                    // Re-registering on every pass moves the slot-0 observer to the new LiveData
                    // when the view model changes. A null viewModel unregisters it.
                    updateLiveDataRegistration(0, viewModelImages);


                    if (viewModelImages != null) {
                        // read viewModel.images.getValue()
                        viewModelImagesGetValue = viewModelImages.getValue();
                    }


                    // A null list counts as size 0, so there is no image and the arrow is hidden.
                    if (viewModelImagesGetValue != null) {
                        // read viewModel.images.getValue().size()
                        viewModelImagesGetValueSize = viewModelImagesGetValue.size();
                    }


                    // read viewModel.images.getValue().size() > 0
                    viewModelImagesGetValueSizeGt0 = (viewModelImagesGetValueSize) > (0);
                    // read viewModel.images.getValue().size() > 1
                    viewModelImagesGetValueSizeGt1 = (viewModelImagesGetValueSize) > (1);
            // These bits record which branch of each ternary applies for the rest of this pass:
            // 0x10 for a non-empty list and 0x8 otherwise, 0x40 for more than one image and 0x20
            // otherwise.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelImagesGetValueSizeGt0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelImagesGetValueSizeGt1) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read viewModel.images.getValue().size() > 1 ? View.VISIBLE : View.GONE
                viewModelImagesGetValueSizeGt1ViewVISIBLEViewGONE = ((viewModelImagesGetValueSizeGt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // get(0) is read only under bit 0x10, so an empty list never reaches it and cannot throw
        // IndexOutOfBoundsException. Example: three bitmaps give size 3 and bits 0x10 and 0x40, so
        // photoImage receives the first bitmap and rightArrowImage is VISIBLE. One bitmap gives
        // 0x10 and 0x20, so the image is shown and the arrow is GONE.
        if ((dirtyFlags & 0x10L) != 0) {


                if (viewModelImagesGetValue != null) {
                    // read viewModel.images.getValue().get(0)
                    viewModelImagesGetValueGet0 = viewModelImagesGetValue.get(0);
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // first image only when the list is not empty
                firstImage = ((viewModelImagesGetValueSizeGt0) ? (viewModelImagesGetValueGet0) : (null));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null bitmap is passed when there are no images; what it does to the view is
            // decided by BitmapBindingAdapter. A single image still leaves rightArrowImage GONE.
            addrecipe.BitmapBindingAdapter.setBitmap(this.photoImage, firstImage);
            this.rightArrowImage.setVisibility(viewModelImagesGetValueSizeGt1ViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false, telling the caller this layout has no such
        // variable. A value of the wrong type for id 10 throws ClassCastException.
        if (10 == variableId) {
            setViewModel((imagerecipe.AddRecipeImageViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
