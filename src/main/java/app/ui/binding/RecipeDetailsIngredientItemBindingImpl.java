/*
 * Implements the ingredient row binding: it maps a ConstraintLayout root, a text view and an
 * image, and applies the expanded flag and the Ingredient to them. Each setter sets its own dirty
 * bit (1 for expanded, 2 for ingredient) and requests a rebind, and invalidateAll sets bit 4.
 * executeBindings uses those bits to decide whether to update the color and visibility, the
 * ingredient text, or both.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.query.Ingredient;
import app.recipe.details.IngredientBinder;
import com.dalmedex.chefs.R;

public class RecipeDetailsIngredientItemBindingImpl extends RecipeDetailsIngredientItemBinding  {

    @Nullable
    private static final SparseIntArray viewIds;
    static {
        viewIds = null;
    }

    @NonNull
    private final ConstraintLayout root;
    private long dirtyFlags = -1L;

    public RecipeDetailsIngredientItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIds));
    }

    private RecipeDetailsIngredientItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 and 2 of the mapped array are the text and image passed to the parent, while
        // slot 0 is the root layout kept below.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[1]);
        this.root = (ConstraintLayout)bindings[0];
        this.root.setTag(null);
        this.image.setTag(null);
        this.text.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setExpanded(@Nullable Boolean expanded) {
        this.mExpanded = expanded;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setIngredient(@Nullable Ingredient ingredient) {
        this.mIngredient = ingredient;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the bits; bit 4 alone is enough because both masks used in
            // executeBindings include it.
            dirtyFlags = 4L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and cleared under the lock, so setters running meanwhile stay pending
        // for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean expanded = this.mExpanded;
        Ingredient ingredient = this.mIngredient;
        int textViewColorExpandedTextColorPrimaryRes = 0;
        // Starts at 0, which is View.VISIBLE, and is switched to GONE only in the collapsed case.
        int expandedViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x5L) != 0) {
                // safeUnbox turns a null expanded into false, so an unset flag renders the
                // collapsed look.
                boolean expandedBoolean = ViewDataBinding.safeUnbox(expanded);

                if((dirtyFlags & 0x5L) != 0) {
                    if(expandedBoolean) {
                            dirtyFlags |= 0x10L | 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x8L | 0x20L;
                    }
                }

                // expanded items get a dimmed text color, collapsed ones hide the image
                textViewColorExpandedTextColorPrimaryRes = ViewDataBinding.getColorFromResource(this.text,
                        expandedBoolean ? R.color.primary_dark_alpha50 : R.color.primary_dark);
                if (!expandedBoolean) {
                    expandedViewVISIBLEViewGONE = View.GONE;
                }
        }
        // Mask 0x5 is bit 1 or bit 4; after only setIngredient the bits are 2, so this block and
        // the one above are skipped and the image and color keep their last values.
        if ((dirtyFlags & 0x5L) != 0) {
            this.image.setVisibility(expandedViewVISIBLEViewGONE);
            this.text.setTextColor(textViewColorExpandedTextColorPrimaryRes);
        }
        // Mask 0x6 is bit 2 or bit 4, so the ingredient text is refreshed on ingredient changes
        // and full refreshes but not when only expanded changes.
        if ((dirtyFlags & 0x6L) != 0) {
            IngredientBinder.bindIngredient(this.text, ingredient);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (2 == variableId) {
            setExpanded((Boolean) variable);
        } else if (5 == variableId) {
            setIngredient((Ingredient) variable);
        } else {
            return false;
        }
        return true;
    }
}
