/*
 * Abstract data-binding base for a regular ingredient row in the recipe editor, shaped like the
 * header row: a public edit text and move icon plus the Ingredient held for rendering. inflate
 * hands this class's layout to the data-binding library, which returns the concrete binding; the
 * row's content is then supplied through setItem.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmedex.chefs.R;
import com.dalmedex.chefs.util.views.SelectableEditText;

import app.query.Ingredient;

public abstract class EditRecipeIngredientItemBinding extends ViewDataBinding {
    public final SelectableEditText ingredientEt;

    public final ImageView moveIv;

    /**
     * Assigned in setItem and read by the implementation during a rebind.
     */
    protected Ingredient mItem;

    protected EditRecipeIngredientItemBinding(Object _bindingComponent, View _root,
            int _localFieldCount, SelectableEditText ingredientEt, ImageView moveIv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ingredientEt = ingredientEt;
        this.moveIv = moveIv;
    }

    public abstract void setItem(Ingredient item);

    public static EditRecipeIngredientItemBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EditRecipeIngredientItemBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        return inflateInternal(inflater, R.layout.edit_recipe_ingredient_item, root,
                attachToRoot, component);
    }
}
