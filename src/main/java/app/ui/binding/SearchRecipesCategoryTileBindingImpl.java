/*
 * Fills a search category tile from a SearchCategoryTileModel. Each pass takes the model's
 * drawable and string resource ids, resolves the string through the root view's context, and sets
 * the image and the title. setModel and invalidateAll set bits in mDirtyFlags under this object's
 * lock and request a pass. Nothing is observed, so later changes inside the model appear only
 * after another such call.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.dalmedex.chefs.util.views.SquareMaterialCardView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.core.ImageViews;
import app.query.SearchCategoryTileModel;

public class SearchRecipesCategoryTileBindingImpl extends SearchRecipesCategoryTileBinding {

    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because every view in the tile carries a binding tag, so mapBindings fills all
        // three slots from tags.
        sViewsWithIds = null;
    }
    // views
    private final SquareMaterialCardView cardView;
    private final ImageView imageView;
    private final TextView titleText;

    /**
     * Holds -1 until invalidateAll; 0x1 marks a new model and 0x2 a full invalidation.
     */
    private long mDirtyFlags = -1;
    public SearchRecipesCategoryTileBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the card root, 1 the image and 2 the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private SearchRecipesCategoryTileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.cardView = (SquareMaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setModel(SearchCategoryTileModel object) {
        model = object;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies variable id 1, the id that setVariable routes here.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites pending bits with 0x2 alone.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // variable declarations
        int modelDrawableId = 0;
        int modelTextId = 0;
        String modelText = null;

        // Taking and clearing the flags under one lock keeps a concurrent setModel from being
        // lost.
        synchronized (this) {
            // check if dirty flags is set and reassign it
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SearchCategoryTileModel model = this.model;
        // The title is resolved with Context.getString, which throws Resources.NotFoundException
        // if the model's text id names no string resource.
        if ((dirtyFlags & 0x3L) != 0) {
            // Without a model both resource ids stay 0, and the title stays null.
            if (model != null) {
                // read model.getDrawableId()
                modelDrawableId = model.getDrawableId();
                // read model.getTextId()
                modelTextId = model.getTextId();
                // resolve the title string resource
                modelText = getRoot().getContext().getString(modelTextId);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViews.setImageResource(this.imageView, modelDrawableId);
            TextViewBindingAdapter.setText(this.titleText, modelText);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 1 is handled; any other id returns false.
        if (1 == variableId) {
            setModel((SearchCategoryTileModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
