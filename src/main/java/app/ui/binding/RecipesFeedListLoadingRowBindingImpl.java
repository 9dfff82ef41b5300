/*
 * Shows the load state of a paged recipe feed in a row: a progress bar while loading and an image
 * on error. setLoadingItem stores the LoadState and marks a dirty bit, and executeBindings later
 * turns that state into visibilities. dirtyFlags, guarded by synchronizing on this, records which
 * bindings are pending between the two.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.paging.LoadState;

public class RecipesFeedListLoadingRowBindingImpl extends RecipesFeedListLoadingRowBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds  = null;
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final ProgressBar progressBar;
    @NonNull
    private final ImageView imageView;

    /**
     * Bit 0x1 means the loading item changed and bit 0x2 means everything must be rebound; the
     * constructor's invalidateAll replaces the initial -1 with 0x2.
     */
    private long dirtyFlags = -1L;

    public RecipesFeedListLoadingRowBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings collects three views of the row, which the private constructor takes in
        // order as root layout, progress bar and image.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3,
                null, sViewsWithIds));
    }

    private RecipesFeedListLoadingRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.imageView = (ImageView) bindings[2];
        this.imageView.setTag(null);
        this.setRootTag(root);
        // Marks a full rebind so the first bindings pass sets both visibilities, even if
        // setLoadingItem is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLoadingItem(@Nullable LoadState loadingItem) {
        this.loadingItem = loadingItem;
        synchronized(this) {
            // OR-ing keeps a pending full-rebind bit set by invalidateAll.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setLoadingItem call made while
            // this pass runs sets a fresh bit and gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LoadState loadingItem = this.loadingItem;
        int loadingItemIsErrorViewVisibility = 0;
        boolean loadingItemIsError = false;
        boolean loadingItemIsLoading = false;
        int loadingItemIsLoadingViewVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {


                // read loadingItem is Error
                loadingItemIsError = (loadingItem) instanceof LoadState.Error;
                // read loadingItem is Loading
                loadingItemIsLoading = (loadingItem) instanceof LoadState.Loading;
            if ((dirtyFlags & 0x3L) != 0) {
                if (loadingItemIsError) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (loadingItemIsLoading) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // instanceof is false for null, so a null or NotLoading state hides both views;
                // Loading gives the progress bar VISIBLE and the image GONE, and Error gives the
                // reverse.
                loadingItemIsErrorViewVisibility = ((loadingItemIsError) ? (View.VISIBLE) : (View.GONE));
                loadingItemIsLoadingViewVisibility = ((loadingItemIsLoading) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.progressBar.setVisibility(loadingItemIsLoadingViewVisibility);
            this.imageView.setVisibility(loadingItemIsErrorViewVisibility);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 7, the same id that setLoadingItem notifies, is handled; any other id
        // returns false.
        if (7 == variableId) {
            setLoadingItem((LoadState) variable);
        } else {
            return false;
        }
        return true;
    }
}
