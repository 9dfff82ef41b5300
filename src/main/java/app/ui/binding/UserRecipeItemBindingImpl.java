/*
 * Shows one recipe as a card with its name and images. setRecipe and invalidateAll set a bit in
 * dirtyFlags under a lock and request a rebind. executeBindings takes and clears the bits and, if
 * either is set, writes the recipe's name to titleText and passes its image URIs to
 * ImageViews.loadImages. No observable field is registered, so the views change only when a recipe
 * is set or everything is invalidated.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.core.ImageViews;
import com.dalmedex.chefs.model.recipes.Recipe;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public class UserRecipeItemBindingImpl extends UserRecipeItemBinding {

  /**
   * Null, so mapBindings finds all three views through their layout tags and none by ID alone.
   */
  private static final SparseIntArray viewIndexes = null;

  /**
   * Bit 0x1 means a new recipe and 0x2 a full rebind. The initial -1 keeps hasPendingBindings true
   * until the first pass.
   */
  private long dirtyFlags = -1;

  private final MaterialCardView card;

  private final MaterialTextView titleText;



  public UserRecipeItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIndexes));
  }
  private UserRecipeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means nothing is observed, which is why onFieldChange always
    // returns false.
    super(bindingComponent, root, 0
      , (ShapeableImageView) bindings[1]
      );
    this.card = (MaterialCardView) bindings[0];
    this.card.setTag(null);
    this.titleText = (MaterialTextView) bindings[2];
    this.titleText.setTag(null);
    this.recipeImage.setTag(null);
    setRootTag(root);
    invalidateAll();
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
  public void setRecipe(Recipe Recipe) {
    this.recipe = Recipe;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
    }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    com.dalmedex.chefs.model.recipes.Recipe recipe = this.recipe;
    java.lang.String recipeName = null;
    java.util.List<android.net.Uri> recipeImagesURIs = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // A null recipe leaves both values null, so the title is cleared and loadImages receives a
        // null list.
        if (recipe != null) {
            // read recipe.getName()
            recipeName = recipe.getName();
            // read recipe.getImagesURIs()
            recipeImagesURIs = recipe.getImagesURIs();
        }
    }
    // Both flags lead to the same writes, so a new recipe and a full rebind differ only in what
    // caused them.
    if ((dirtyFlags & 0x3L) != 0) {

        TextViewBindingAdapter.setText(this.titleText, recipeName);
        ImageViews.loadImages(this.recipeImage, recipeImagesURIs, true, null);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // 8 is the id setRecipe notifies with. A value that is not a Recipe throws ClassCastException.
    if (8 == variableId) {
      setRecipe((Recipe) variable);
    } else {
      return false;
    }
    return true;
  }
}
