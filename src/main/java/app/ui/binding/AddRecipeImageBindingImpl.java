/*
 * Binds the add-recipe-image layout to an AddRecipeImageViewModel. It observes the view model's
 * image LiveData, and on each rebind it hands the current Bitmap, with the crop view, preview
 * image and progress bar, to BitmapBindingAdapter.bindBitmap. Its only shared state is the
 * mDirtyFlags bitfield, guarded by this object's lock. setViewModel, a LiveData change and
 * invalidateAll each set a bit and ask for a rebind, and executeBindings takes and clears those
 * bits before reading the view model. The constructor ends with invalidateAll, which schedules the
 * first pass.
 */
package app.ui.binding;

import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import com.canhub.cropper.CropImageView;
import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;

import imagerecipe.AddRecipeImageViewModel;
import addrecipe.BitmapBindingAdapter;

public class AddRecipeImageBindingImpl extends AddRecipeImageBinding {

    /**
     * Maps the views without binding expressions to slots 2 to 7 of the array built by
     * mapBindings; slots 0 and 1 (root layout and crop view) are located through their binding
     * tags instead.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.f_add_recipe_image_view_finder, 2);
        sViewsWithIds.put(R.id.f_add_recipe_image_central_dummy_v, 3);
        sViewsWithIds.put(R.id.f_add_recipe_image_capture_btn, 4);
        sViewsWithIds.put(R.id.f_add_recipe_image_gallery_btn, 5);
        sViewsWithIds.put(R.id.f_add_recipe_image_preview_iv, 6);
        sViewsWithIds.put(R.id.f_add_recipe_image_progress_bar, 7);
    }
    // views
    private final ConstraintLayout mboundView0;

    /**
     * Starts with every bit set, so hasPendingBindings reports true before the first pass; bit 0x1
     * marks an image LiveData change, 0x2 a new view model and 0x4 a full invalidation.
     */
    private long mDirtyFlags = -1;
    public AddRecipeImageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight slots: index 0 is the root, 1 the crop view and 2 to 7 the views listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private AddRecipeImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observed slot, which executeBindings fills
        // with the image LiveData.
        super(bindingComponent, root, 1
            , (MaterialButton) bindings[4]
            , (View) bindings[3]
            , (CropImageView) bindings[1]
            , (MaterialButton) bindings[5]
            , (ImageView) bindings[6]
            , (ProgressBar) bindings[7]
            , (PreviewView) bindings[2]
            );
        // Clears the tag that was used to locate this view while mapping bindings.
        this.cropImageView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field; it is registered in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeImageData((LiveData<Bitmap>) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true only for fieldId 0 (the whole value changed) and marks bit 0x1; any other
     * fieldId is ignored and triggers no rebind.
     */
    private boolean onChangeImageData(LiveData<Bitmap> ImageData, int fieldId) {
        // 0 means that all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(AddRecipeImageViewModel object) {
        viewModel = object;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of variable id 10, the same id that setVariable accepts, and then
        // schedules a rebind.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with the full-invalidation bit alone, which the 0x7 mask
            // in executeBindings still covers.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // variable declarations
        Bitmap imageDataGetValue = null;
        LiveData<Bitmap> imageData = null;

        // Because the flags are taken and cleared under the lock, a change that arrives during
        // this pass sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            // check if dirty flags is set and reassign it
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AddRecipeImageViewModel viewModel = this.viewModel;
        // Any of the three bits triggers a full reread; without a view model, imageData stays
        // null.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.imageData
                imageData = viewModel.getImageData();
            }
            // Points observation slot 0 at the current LiveData, so its later value changes come
            // back through onFieldChange with localFieldId 0.
            updateLiveDataRegistration(0, imageData);

            if (imageData != null) {
                // read viewModel.imageData.getValue()
                imageDataGetValue = imageData.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // With no view model, or no current value, bindBitmap receives a null bitmap.
            BitmapBindingAdapter.bindBitmap(this.cropImageView, imageDataGetValue, this.previewImage, this.progressBar);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 10 is accepted; returning false tells the caller this binding has no
        // such variable.
        if (10 == variableId) {
            setViewModel((AddRecipeImageViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
