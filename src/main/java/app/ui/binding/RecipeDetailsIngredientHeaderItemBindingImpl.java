/*
 * Data-binding implementation for an ingredient header row: one mapped TextView shows the text of
 * the bound Ingredient. setItem and invalidateAll mark dirty bits and request a rebind.
 * executeBindings later reads and clears those bits under the object lock and sets the text only
 * when one is set; bit 1 means the item changed and bit 2 means a full refresh.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.query.Ingredient;

public class RecipeDetailsIngredientHeaderItemBindingImpl extends RecipeDetailsIngredientHeaderItemBinding  {

    @Nullable
    private static final SparseIntArray textIds;
    static {
        textIds = null;
    }

    @NonNull
    private final TextView text;
    /**
     * Starts with all bits set, but the constructor calls invalidateAll, which replaces the value
     * with 2.
     */
    private long dirtyFlags = -1L;

    public RecipeDetailsIngredientHeaderItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, textIds));
    }

    private RecipeDetailsIngredientHeaderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The one mapped view is taken from slot 0 of the array.
        this.text = (TextView)bindings[0];
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable Ingredient item) {
        this.mItem = item;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // The id sent here is the same one setVariable routes to setItem.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits in one locked step means a setItem that arrives after the
        // copy leaves its bit set for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Ingredient item = this.mItem;
        String itemName = null;

        // Mask 0x3 covers both bits; a null item leaves itemName null, so the text is set to null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.name
                    itemName = item.getText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.text, itemName);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (4 == variableId) {
            setItem((Ingredient) variable);
        } else {
            return false;
        }
        return true;
    }
}
