/*
 * Binds one instruction step row: the step text comes from an Instruction item, and a highlighted
 * flag switches the step image and the text colour. setHighlighted and setItem each store their
 * value, set bit 0x1 or 0x2 and request a rebind; invalidateAll sets 0x4. executeBindings takes
 * and clears the bits under the lock, then applies the highlight under mask 0x5 and the text under
 * 0x6. A change to one input therefore leaves the other's views untouched.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.query.Instruction;

import com.dalmedex.chefs.R;

public class RecipeDetailsInstructionItemBindingImpl extends RecipeDetailsInstructionItemBinding  {

    /**
     * Null because every view is found through its layout tag; none is located by id alone.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public RecipeDetailsInstructionItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: root layout, step text and step image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    /**
     * The ImageView from slot 2 and the TextView from slot 1 go to the superclass, while slot 0,
     * the root ConstraintLayout, is kept here. All three tags are cleared before the first rebind
     * is requested.
     */
    private RecipeDetailsInstructionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.stepImage.setTag(null);
        this.stepText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x4 lies in both 0x5 and 0x6, so a full rebind rewrites the visibility, the colour and the
     * text.
     */
    public void invalidateAll() {
        synchronized(this) {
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
    public void setHighlighted(@Nullable java.lang.Boolean highlighted) {
        this.highlighted = highlighted;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable Instruction item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are copied once, so the pass uses one consistent pair even if a setter
        // runs meanwhile.
        java.lang.Boolean highlighted = this.highlighted;
        java.lang.String itemText = null;
        Instruction item = this.item;
        int highlightedViewVISIBLEViewGONE = 0;
        int textColor = 0;

        if ((dirtyFlags & 0x5L) != 0) {

                // safeUnbox treats a null Boolean as false, so an unset highlight gives the plain
                // state.
                boolean isHighlighted = ViewDataBinding.safeUnbox(highlighted);
            if((dirtyFlags & 0x5L) != 0) {
                if(isHighlighted) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
                // the step image is only shown for the highlighted step
                highlightedViewVISIBLEViewGONE = isHighlighted ? View.VISIBLE : View.GONE;

                // For example, highlighted true gives a VISIBLE image and primary_dark_alpha50
                // text, while false or null gives GONE and primary_dark. getColorFromResource
                // resolves the colour through the text view's context.
                textColor = getColorFromResource(this.stepText, isHighlighted ? R.color.primary_dark_alpha50 : R.color.primary_dark);
        }
        if ((dirtyFlags & 0x6L) != 0) {
                if (item != null) {
                    // A null item leaves the text null, which clears it.
                    itemText = item.getText();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.stepImage.setVisibility(highlightedViewVISIBLEViewGONE);
            this.stepText.setTextColor(textColor);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.stepText, itemText);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 2 expects a Boolean and id 6 an Instruction; any other id returns false.
        if (2 == variableId) {
            setHighlighted((Boolean) variable);
        } else if (6 == variableId) {
            setItem((Instruction) variable);
        } else {
            return false;
        }
        return true;
    }
}
