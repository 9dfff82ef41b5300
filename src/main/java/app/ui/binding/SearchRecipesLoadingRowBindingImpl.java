/*
 * Binds a FrameLayout row that holds a ProgressBar and an ImageView to a paging LoadState model.
 * setModel stores the state, sets bit 0 and schedules a rebind; executeBindings later reads the
 * model once and sets both visibilities together. No observable fields are registered, so changes
 * reach the views only through setModel, setVariable or invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.paging.LoadState;

/**
 * Data-bound row that shows the progress bar for a Loading state and the (retry) image for an
 * Error state; any other model, including null, hides both.
 */
public class SearchRecipesLoadingRowBindingImpl extends SearchRecipesLoadingRowBinding {
  /**
   * Null because all three views are found through layout tags rather than by id.
   */
  private static final SparseIntArray sViewsWithIds = null;

  // bit 0: model changed, bit 1: full rebind requested
  private long mDirtyFlags = -1L;

  @NonNull
  private final FrameLayout container;

  @NonNull
  private final ProgressBar progressBar;

  @NonNull
  private final ImageView imageView;

  public SearchRecipesLoadingRowBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
    // mapBindings fills a three-slot array: container, progress bar, image.
    this(bindingComponent, view, mapBindings(bindingComponent, view, 3, (ViewDataBinding.IncludedLayouts) null, sViewsWithIds));
  }

  @Override
  public void setModel(LoadState model) {
    this.model = model;
    synchronized(this) {
      mDirtyFlags |= 1L;
    }
    // 7 is the variable id that setVariable maps to setModel.
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The super call declares zero local fields, so there is never a field to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear the mask under the lock; bits set during the pass survive for the next
    // one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LoadState model = this.model;
    int progressBarVisibility = 0;
    int imageViewVisibility = 0;
    boolean modelInstanceOfError = false;
    boolean modelInstanceOfLoading = false;

    if ((dirtyFlags & 0x3L) != 0) {
      // instanceof is false for null, so a null model gives GONE for both views; LoadState.Error
      // shows the image with the progress bar hidden, and LoadState.NotLoading hides both.
      modelInstanceOfError = model instanceof LoadState.Error;
      modelInstanceOfLoading = model instanceof LoadState.Loading;
      if((dirtyFlags & 0x3L) != 0) {
        if(modelInstanceOfError) {
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }
      if((dirtyFlags & 0x3L) != 0) {
        if(modelInstanceOfLoading) {
            dirtyFlags |= 0x20L;
        }
        else {
            dirtyFlags |= 0x10L;
        }
      }

        // A Loading state shows the progress bar and hides the image.
        imageViewVisibility = ((modelInstanceOfError) ? (View.VISIBLE) : (View.GONE));
        progressBarVisibility = ((modelInstanceOfLoading) ? (View.VISIBLE) : (View.GONE));
    }
    // Both views are written in the same step, and Error and Loading exclude each other, so the
    // two never show together.
    if ((dirtyFlags & 0x3L) != 0) {
      this.progressBar.setVisibility(progressBarVisibility);
      this.imageView.setVisibility(imageViewVisibility);
    }
  }

  private SearchRecipesLoadingRowBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // Each tag is cleared after mapping to drop the lookup markers; invalidateAll makes the first
    // executeBindings apply the model, which is null until setModel runs.
    this.container = (FrameLayout) bindings[0];
    this.container.setTag(null);
    this.progressBar = (ProgressBar) bindings[1];
    this.progressBar.setTag(null);
    this.imageView = (ImageView) bindings[2];
    this.imageView.setTag(null);
    setRootTag(root);
    invalidateAll();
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
  public boolean setVariable(int variableId, Object variable) {
    if (7 == variableId) {
      setModel((LoadState) variable);
    } else {
      return false;
    }
    return true;
  }
}
