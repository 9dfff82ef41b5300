/*
 * Binds one recipe list item to a Recipe. Each pass reads the recipe's name, image URIs, author
 * flag and author username, loads the images into the card's image view through
 * ImageViews.loadImages, and sets the name and author texts. The author text is shown only when
 * hasAuthor returns true. No observable is tracked, so updates arrive only through setRecipe or
 * invalidateAll, which set bits in mDirtyFlags under this object's lock for executeBindings to
 * consume.
 */
package app.ui.binding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.dalmedex.chefs.R;
import com.dalmedex.chefs.model.recipes.Recipe;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import java.util.List;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.core.ImageViews;

public class RecipeItemBindingImpl extends RecipeItemBinding {

    /**
     * Only the background image view, in slot 4, has no expressions; slots 0 to 3 are located
     * through binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recipeImageBackgroundIv, 4);
    }
    // views
    private final MaterialCardView cardView;
    private final ShapeableImageView imageView;

    /**
     * Holds -1 until the constructor's invalidateAll; bit 0x1 marks a new recipe and 0x2 a full
     * invalidation.
     */
    private long mDirtyFlags = -1;
    public RecipeItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: 0 is the card root, 1 the image view, 2 and 3 the two text views and 4 the
        // background image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private RecipeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MaterialTextView) bindings[3]
            , (ShapeableImageView) bindings[4]
            , (MaterialTextView) bindings[2]
            );
        this.cardView = (MaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.imageView = (ShapeableImageView) bindings[1];
        this.imageView.setTag(null);
        this.recipeAuthorTv.setTag(null);
        this.recipeNameTv.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the local field count of 0 means nothing is observed.
        return false;
    }

    @Override
    public void setRecipe(Recipe object) {
        recipe = object;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // Notifies variable id 8, the id that setVariable routes here.
        notifyPropertyChanged(8);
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
        String recipeRecipeAuthorUsername = null;
        boolean recipeHasAuthor = false;
        String recipeName = null;
        int recipeHasAuthorViewVISIBLEViewGONE = 0;
        List<Uri> recipeImagesURIs = null;

        // The flags are taken and cleared together under the lock, so a setRecipe call during the
        // pass sets new bits for the next pass.
        synchronized (this) {
            // check if dirty flags is set and reassign it
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Recipe recipe = this.recipe;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null recipe leaves the name and username null, the URI list null and hasAuthor
            // false, so the author view is hidden and loadImages receives a null list.
            if (recipe != null) {
                // read recipe.name
                recipeName = recipe.getName();
                // read recipe.imagesURIs
                recipeImagesURIs = recipe.getImagesURIs();
                // read recipe.hasAuthor()
                recipeHasAuthor = recipe.hasAuthor();
                // read recipe.recipeAuthorUsername
                recipeRecipeAuthorUsername = recipe.getRecipeAuthorUsername();
            }
        if((dirtyFlags & 0x3L) != 0) {
            if(recipeHasAuthor) {
                    dirtyFlags |= 0x8L;
            } else {
                    dirtyFlags |= 0x4L;
            }
        }
            // read recipe.hasAuthor() ? View.VISIBLE : View.GONE
            recipeHasAuthorViewVISIBLEViewGONE = ((recipeHasAuthor) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Called on every pass with the same fixed false and null arguments, whatever the
            // recipe holds.
            ImageViews.loadImages(this.imageView, recipeImagesURIs, false, null);
            TextViewBindingAdapter.setText(this.recipeAuthorTv, recipeRecipeAuthorUsername);
            // GONE rather than INVISIBLE, so an item without an author reserves no space for the
            // author line.
            this.recipeAuthorTv.setVisibility(recipeHasAuthorViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.recipeNameTv, recipeName);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 8 is handled; any other id returns false.
        if (8 == variableId) {
            setRecipe((Recipe) variable);
        } else {
            return false;
        }
        return true;
    }
}
