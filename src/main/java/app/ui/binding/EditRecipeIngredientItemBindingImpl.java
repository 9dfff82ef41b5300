/*
 * Concrete binding for a regular ingredient row that fills the edit text with the current
 * Ingredient's text and leaves the card and move icon unbound. mapBindings builds a three-slot
 * array (card at 0, edit text at 1, move icon at 2 by id), and the constructor keeps those views.
 * setItem or invalidateAll then set dirty bits, which executeBindings consumes under the lock
 * before it updates the text.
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

public class EditRecipeIngredientItemBindingImpl extends EditRecipeIngredientItemBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.f_edit_recipe_move_ingredient_iv, 2);
    }

    private final MaterialCardView mboundView0;

    /**
     * Uses 1 for a changed item and 2 for a full invalidation; the initial -1 is replaced by 2 in
     * the constructor's invalidateAll, so the first pass always binds.
     */
    private long mDirtyFlags = -1L;

    public EditRecipeIngredientItemBindingImpl(DataBindingComponent bindingComponent,
            View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private EditRecipeIngredientItemBindingImpl(DataBindingComponent bindingComponent, View root,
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
        // Id 5 is both the property announced here and the only id setVariable accepts, whereas
        // the header row uses 4.
        notifyPropertyChanged(5);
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
        if (5 == variableId) {
            setItem((Ingredient) variable);
        } else {
            return false;
        }
        return true;
    }
}
