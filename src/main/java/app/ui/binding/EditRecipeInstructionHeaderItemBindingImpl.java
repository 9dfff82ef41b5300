/*
 * Binds an Instruction to the instruction header card. setItem or setVariable stores the item and
 * raises a dirty bit, and requestRebind schedules executeBindings, which copies the item's text
 * into the edit text. One dirty-flag word is read and written only while synchronized on this. It
 * is shared by setItem, invalidateAll, executeBindings and hasPendingBindings. The word starts
 * with every bit set, and the constructor resets it to 0x2.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.query.Instruction;
import com.dalmedex.chefs.R;

public class EditRecipeInstructionHeaderItemBindingImpl extends EditRecipeInstructionHeaderItemBinding  {

    /**
     * Maps the move-icon view id to slot 2 of the array that mapBindings fills. Slots 0 and 1, the
     * card and the edit text, have no id entry here.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIndexes = new android.util.SparseIntArray();
    static {
        viewIndexes.put(R.id.f_edit_recipe_move_instruction_header_iv, 2);
    }
    @NonNull
    private final com.google.android.material.card.MaterialCardView cardView;

    /**
     * mapBindings collects three views from root into an array, and the private constructor casts
     * that array into the card, edit text and icon fields.
     */
    public EditRecipeInstructionHeaderItemBindingImpl(
            @NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIndexes));
    }

    @Override
    public void setItem(@Nullable Instruction item) {
        this.item = item;
        synchronized(this) {
            // Bit 0x1 marks the item as changed; it is OR-ed in so a pending full rebind
            // (0x2) is kept.
            mDirtyFlags |= 0x1L;
        }
        // Id 4 is the same variable id that setVariable routes here, so listeners on that property
        // hear of the change.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Assigns rather than ORs. The full-rebind bit alone is enough, because executeBindings treats
     * 0x1 and 0x2 alike.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared in one locked step, so a setItem that lands during this
        // pass sets a bit again and schedules another pass. For example, setItem right after
        // construction leaves 0x2 | 0x1 = 0x3; this pass reads 0x3, takes the text and zeroes the
        // word.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemText = null;
        Instruction item = this.item;


        // 0x3 covers both the item bit and the full-rebind bit; a null item leaves the
        // text null, which clears the field.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.text
                    itemText = item.getText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.instructionEditText, itemText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Returns true while any dirty bit is set, so it is true from construction until the first
     * executeBindings has cleared the word.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    private EditRecipeInstructionHeaderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local observable fields, so onFieldChange has nothing to track and returns
        // false. bindings[1] is the edit text and bindings[2] the move icon, matching viewIndexes.
        super(bindingComponent, root, 0
            , (com.dalmedex.chefs.util.views.SelectableEditText) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        //noinspection ConstantConditions
this.instructionEditText.setTag(null);
        // bindings[0] is the root card. Its tag is cleared after mapping, as is the edit text's.
        this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        setRootTag(root);
        // Without this first rebind the fields would show nothing until an item is set.
        invalidateAll();
    }

    @Override
    protected  boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        return false;

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 4 is accepted, and the cast throws ClassCastException for a value that isn't an
        // Instruction. Any other id returns false.
        if (4 == variableId) {
            setItem((Instruction) variable);
        } else {
            return false;
        }
        return true;
    }
}
