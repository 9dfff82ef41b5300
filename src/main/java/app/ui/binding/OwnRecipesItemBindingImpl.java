/*
 * Binds an own-recipes row through a dirty bitmask. setRecipe and invalidateAll set bits and
 * request a rebind. executeBindings copies and clears the mask under the lock, then writes the
 * name when either bit was set. The two image views are only located here and handed to the
 * superclass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalmedex.chefs.R;
import com.dalmedex.chefs.model.recipes.Recipe;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binds an own recipe's name into its row; the thumbnail and its checked overlay are looked up by
 * id and drawn by the adapter.
 */
public class OwnRecipesItemBindingImpl extends OwnRecipesItemBinding {
    /**
     * Slot 2 is the thumbnail and slot 3 is the checked overlay, matching the casts in the private
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.sylaTroItemRecipeThumbnailIv, 2);
        sViewsWithIds.put(R.id.sylaTroItemRecipeThumbnailCheckedIv, 3);
    }

    private final TextView nameText;

    // 0x1: recipe, 0x2: full rebind
    private long mDirtyFlags = -1L;

    public OwnRecipesItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 4 slots are the root container, the name, the thumbnail and the checked overlay.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private OwnRecipesItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (ImageView) bindings[3],
                (ShapeableImageView) bindings[2]);
        this.container.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        setRootTag(root);
        // This replaces the -1 start value with 0x2, so the first pass writes the name even before
        // any recipe is set; it writes null in that case.
        invalidateAll();
    }

    @Override
    public void setRecipe(Recipe recipe) {
        this.recipe = recipe;
        // The bit is ORed under the same lock that executeBindings uses to copy and clear the
        // mask. A bit set after that copy therefore survives until the next pass.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // This is the same variable id 8 that setVariable accepts; the two must agree.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells the caller that this binding has no variable with that id.
        if (variableId != 8) {
            return false;
        }
        setRecipe((Recipe) variable);
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs: the full-rebind bit alone still passes the 0x3 test
            // below.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x3 covers both the recipe bit and the full-rebind bit. For example, flags of 0x1 after
        // setRecipe write the name.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, recipe != null ? recipe.getName() : null);
        }
    }
}
