/*
 * Binds an Instruction to the editable instruction card. setInstruction or setVariable stores it
 * and marks it dirty, and requestRebind schedules executeBindings, which writes the instruction's
 * text into the edit text. Bit 0x1 means the instruction changed and bit 0x2 means rebind
 * everything. Both bits live in one flag word that is touched only while synchronized on this.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.query.Instruction;
import com.dalmedex.chefs.R;

public class EditRecipeInstructionItemBindingImpl extends EditRecipeInstructionItemBinding  {

    /**
     * Only the move icon is located by id, into slot 2. Slots 0 and 1 hold the card and the edit
     * text.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIndexes = new android.util.SparseIntArray();
    static {
        viewIndexes.put(R.id.f_edit_recipe_move_instruction_iv, 2);
    }
    @NonNull
    private final com.google.android.material.card.MaterialCardView cardView;

    public EditRecipeInstructionItemBindingImpl(
            @NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIndexes));
    }

    @Override
    public void setInstruction(@Nullable Instruction instruction) {
        this.instruction = instruction;
        synchronized(this) {
            // OR-ing keeps a pending full rebind; for example, 0x2 before becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Same variable id 6 that setVariable checks.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen under one lock, so a setInstruction arriving mid-pass sets a
        // bit again rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String instructionText = null;
        Instruction instruction = this.instruction;


        // A null instruction leaves instructionText null, so setText empties the field instead of
        // keeping earlier text.
        if ((dirtyFlags & 0x3L) != 0) {



                if (instruction != null) {
                    // read instruction.text
                    instructionText = instruction.getText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.text, instructionText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * True from construction until the first executeBindings, since the flag word starts non-zero.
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

    private EditRecipeInstructionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.dalmedex.chefs.util.views.SelectableEditText) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        //noinspection ConstantConditions
this.text.setTag(null);
        this.cardView = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 so that the first pass writes the text even when no instruction
        // has been set yet.
        invalidateAll();
    }

    @Override
    protected  boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        return false;

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id but 6 is rejected with false. A value that isn't an Instruction fails the cast.
        if (6 == variableId) {
            setInstruction((Instruction) variable);
        } else {
            return false;
        }
        return true;
    }
}
