/*
 * Binds a Recipe to a feed card. setRecipe or setVariable stores the recipe and sets a dirty bit,
 * and requestRebind schedules executeBindings. That pass writes the recipe name into the title and
 * passes the recipe's image URIs to ImageViews.loadImages with a gradient drawable. One flag word,
 * touched only under synchronized(this), is shared by the setter, invalidateAll, executeBindings
 * and hasPendingBindings. Bit 0x1 marks a new recipe and 0x2 a full rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.core.ImageViews;
import com.dalmedex.chefs.R;
import com.dalmedex.chefs.model.recipes.Recipe;

public class RecipesFeedListItemBindingImpl extends RecipesFeedListItemBinding  {

    /**
     * Null means there are no id-to-slot entries, so mapBindings fills all three slots without an
     * id table.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIndexes = null;
    @NonNull
    private final com.dalmedex.chefs.util.views.SquareMaterialCardView cardView;
    @NonNull
    private final android.widget.TextView titleText;

    public RecipesFeedListItemBindingImpl(
            @NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the card, 1 the image and 2 the title, as the private constructor
        // casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIndexes));
    }

    @Override
    public void setRecipe(@Nullable Recipe recipe) {
        this.recipe = recipe;
        synchronized(this) {
            // OR keeps a pending full rebind, so 0x2 becomes 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Id 8 matches the id that setVariable accepts.
        notifyPropertyChanged(8);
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
        synchronized (this) {
            // Read and clear happen under one lock, so a setRecipe during this pass sets a bit
            // again and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String recipeName = null;
        Recipe recipe = this.recipe;
        java.util.List<android.net.Uri> recipeImagesURIs = null;


        if ((dirtyFlags & 0x3L) != 0) {



                // With a null recipe both values stay null. The title is emptied and loadImages
                // receives a null list.
                if (recipe != null) {
                    // read recipe.name
                    recipeName = recipe.getName();
                    // read recipe.imagesURIs
                    recipeImagesURIs = recipe.getImagesURIs();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, recipeName);
            // The gradient drawable is looked up from the image's context on every pass. It is
            // passed with the URI list and true.
            ImageViews.loadImages(this.image, recipeImagesURIs, true, AppCompatResources.getDrawable(this.image.getContext(), R.drawable.bg_gradient_transparent));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    private RecipesFeedListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local observable fields. bindings[1] becomes the base class's public image
        // field.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            );
        this.cardView = (com.dalmedex.chefs.util.views.SquareMaterialCardView) bindings[0];
        this.cardView.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.titleText.setTag(null);
        // Tags on all three views are cleared after mapping.
        this.image.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first pass runs even with no recipe set.
        invalidateAll();
    }

    @Override
    protected  boolean onFieldChange(
        int localFieldId, Object object, int fieldId) {
        return false;

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 8 is handled; any other id returns false, and a value that isn't a Recipe fails
        // the cast.
        if (8 == variableId) {
            setRecipe((Recipe) variable);
        } else {
            return false;
        }
        return true;
    }
}
