/*
 * Abstract data-binding base for an instruction step row. It exposes the step image and step text
 * views and keeps two bound values, the Instruction and a highlighted flag, set through abstract
 * setters. inflate gets the concrete binding for the instruction item layout from the data-binding
 * library.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmedex.chefs.R;

import app.query.Instruction;

public abstract class RecipeDetailsInstructionItemBinding extends ViewDataBinding {
    public final ImageView stepImage;

    public final TextView stepText;

    protected Instruction item;

    /**
     * A boxed Boolean, so it can be null as well as true or false, and it starts as null.
     */
    protected Boolean highlighted;

    protected RecipeDetailsInstructionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView stepImage, TextView stepText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stepImage = stepImage;
        this.stepText = stepText;
    }

    public abstract void setItem(Instruction item);

    public abstract void setHighlighted(Boolean highlighted);

    public static RecipeDetailsInstructionItemBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static RecipeDetailsInstructionItemBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        return inflateInternal(inflater, R.layout.recipe_details_instruction_item, root,
                attachToRoot, component);
    }
}
