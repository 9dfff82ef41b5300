/*
 * Abstract data-binding base for an ingredient header row in the recipe editor. It exposes the
 * row's editable text field and move icon as public views and keeps the bound Ingredient for the
 * implementation to render. Callers get an instance from inflate, which hands this class's layout
 * to the data-binding library, and then supply the row's content through setItem.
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

public abstract class EditRecipeIngredientHeaderItemBinding extends ViewDataBinding {
    public final SelectableEditText ingredientEt;

    public final ImageView moveIv;

    /**
     * Holds the value last given to setItem; it is protected so the implementation can read it
     * when it rebinds.
     */
    protected Ingredient mItem;

    protected EditRecipeIngredientHeaderItemBinding(Object _bindingComponent, View _root,
            int _localFieldCount, SelectableEditText ingredientEt, ImageView moveIv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ingredientEt = ingredientEt;
        this.moveIv = moveIv;
    }

    public abstract void setItem(Ingredient item);

    public static EditRecipeIngredientHeaderItemBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes an explicit binding component and the header item layout to inflateInternal; the
     * three-argument overload calls this with the default component.
     */
    @Deprecated
    public static EditRecipeIngredientHeaderItemBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        return inflateInternal(inflater, R.layout.edit_recipe_ingredient_header_item, root,
                attachToRoot, component);
    }
}
