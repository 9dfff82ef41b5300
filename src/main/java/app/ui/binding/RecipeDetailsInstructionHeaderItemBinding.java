/*
 * Abstract data-binding base for an instruction header row. It exposes no view fields, only the
 * bound Instruction, and inflate gets the concrete binding for the instruction header layout from
 * the data-binding library.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmedex.chefs.R;

import app.query.Instruction;

public abstract class RecipeDetailsInstructionHeaderItemBinding extends ViewDataBinding {
    /**
     * Assigned by setItem and read by the implementation when it rebinds; it may be null.
     */
    protected Instruction mItem;

    protected RecipeDetailsInstructionHeaderItemBinding(Object _bindingComponent, View _root,
            int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setItem(Instruction item);

    public static RecipeDetailsInstructionHeaderItemBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload that takes an explicit component; the three-argument form passes the
     * default one.
     */
    @Deprecated
    public static RecipeDetailsInstructionHeaderItemBinding inflate(
            LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            Object component) {
        return inflateInternal(inflater, R.layout.recipe_details_instruction_header_item, root,
                attachToRoot, component);
    }
}
