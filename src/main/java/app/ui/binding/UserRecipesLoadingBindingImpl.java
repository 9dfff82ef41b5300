/*
 * Updates a loading row's two views from the LoadState held in mState. setState stores the state,
 * sets dirty bit 0x1 and requests a rebind; invalidateAll sets 0x2. executeBindings takes and
 * clears the bits under the lock. When either bit is set, it derives both visibilities from
 * instanceof checks on the state. No LiveData or observable fields are watched, so only these two
 * calls trigger updates.
 */
package app.ui.binding;

import android.view.View;

/**
 * Shows errorImage (retry) for an Error state and progressBar for a Loading state; for a null state or any
 * other state, both are GONE.
 */
public class UserRecipesLoadingBindingImpl extends UserRecipesLoadingBinding  {

    /**
     * Null because no view needs id-based mapping. mapBindings fills all three slots from layout
     * tags: 0 for the FrameLayout root, 1 for progressBar and 2 for errorImage.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final android.widget.FrameLayout mboundView0;

    public UserRecipesLoadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private UserRecipesLoadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            );
        this.errorImage.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // Sets the dirty bits so the first rebind applies visibilities even if setState is never
        // called. With a null state, both views then go GONE.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public void setState(androidx.paging.LoadState State) {
        this.mState = State;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The state is read once into a local, so both instanceof checks in this pass see the same
        // value.
        androidx.paging.LoadState state = mState;
        boolean stateIsError = false;
        boolean stateIsLoading = false;
        int stateIsErrorViewVISIBLEViewGONE = 0;
        int stateIsLoadingViewVISIBLEViewGONE = 0;

        // instanceof is false for null, so a null state hides both views without a separate null
        // check. Example: LoadState.Loading makes stateIsLoading true, so progressBar is VISIBLE
        // and errorImage is GONE. LoadState.Error flips the two.
        if ((dirtyFlags & 0x3L) != 0) {



                // read state instanceof LoadState.Error
                stateIsError = state instanceof androidx.paging.LoadState.Error;
                // read state instanceof LoadState.Loading
                stateIsLoading = state instanceof androidx.paging.LoadState.Loading;
            if((dirtyFlags & 0x3L) != 0) {
                if(stateIsError) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(stateIsLoading) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read state instanceof LoadState.Error ? View.VISIBLE : View.GONE
                stateIsErrorViewVISIBLEViewGONE = ((stateIsError) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read state instanceof LoadState.Loading ? View.VISIBLE : View.GONE
                stateIsLoadingViewVISIBLEViewGONE = ((stateIsLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.errorImage.setVisibility(stateIsErrorViewVISIBLEViewGONE);
            // The progress bar shows for Loading, not Error; the two views are never both
            // visible.
            this.progressBar.setVisibility(stateIsLoadingViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 7, the id setState also notifies, is accepted. Any other id returns
        // false, and a value that is not a LoadState throws ClassCastException.
        if (7 == variableId) {
            setState((androidx.paging.LoadState) variable);
        } else {
            return false;
        }
        return true;
    }
}
