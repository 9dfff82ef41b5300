/*
 * Concrete binding for the ingredient header row that copies the current Ingredient's text into
 * the edit text whenever a rebind runs, leaving the card and move icon unbound. setItem and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits under the lock and updates the view only if one of the two bits was set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalmedex.chefs.R;
import com.dalmedex.chefs.util.views.SelectableEditText;
import com.google.android.material.card.MaterialCardView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.query.Ingredient;

public class EditRecipeIngredientHeaderItemBindingImpl extends EditRecipeIngredientHeaderItemBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the move icon is located by id, into slot 2 of the three-slot bindings array; the
        // constructor takes the card root from slot 0 and the edit text from slot 1.
        sViewsWithIds.put(R.id.f_edit_recipe_move_ingredient_header_iv, 2);
    }

    private final MaterialCardView mboundView0;

    /**
     * Bit 1 marks a new item and bit 2 a full invalidation; the starting -1 marks every bit until
     * the constructor's invalidateAll replaces it with 2, so the first pass always binds.
     */
    private long mDirtyFlags = -1L;

    public EditRecipeIngredientHeaderItemBindingImpl(DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private EditRecipeIngredientHeaderItemBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (SelectableEditText) bindings[1], (ImageView) bindings[2]);
        this.ingredientEt.setTag(null);
        this.mboundView0 = (MaterialCardView) bindings[0];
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
    public void setItem(Ingredient item) {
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
        Ingredient item = mItem;
        String itemText = null;
        // Mask 0x3 covers both bits, so either a new item or invalidateAll refreshes the text; a
        // null item leaves itemText null, so after setItem(null) the field is cleared.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                itemText = item.getText();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.ingredientEt, itemText);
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
