/*
 * Concrete binding for an instruction header row, where the root TextView is the only bound view
 * and shows the current Instruction's text. setItem and invalidateAll set dirty bits and request a
 * rebind. executeBindings clears the bits under the lock and rewrites the text when either bit was
 * set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.query.Instruction;

public class RecipeDetailsInstructionHeaderItemBindingImpl extends RecipeDetailsInstructionHeaderItemBinding {
    /**
     * Null because no view is found by id; mapBindings fills the single slot with the root
     * TextView.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final TextView mboundView0;

    /**
     * Bit 1 tracks a new item and bit 2 a full invalidation; -1 marks everything until the
     * constructor sets it to 2.
     */
    private long mDirtyFlags = -1L;

    public RecipeDetailsInstructionHeaderItemBindingImpl(DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private RecipeDetailsInstructionHeaderItemBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setItem(Instruction item) {
        this.mItem = item;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        Instruction item = mItem;
        String itemText = null;
        // With mask 0x3, either bit refreshes the text; a null item leaves itemText null, so
        // setItem(null) clears the row's text.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                itemText = item.getText();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView0, itemText);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 4 is handled; any other id returns false, signalling that the variable does not
        // belong to this layout.
        if (4 == variableId) {
            setItem((Instruction) variable);
        } else {
            return false;
        }
        return true;
    }
}
