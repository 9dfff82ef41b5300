/*
 * Keeps a bit mask of pending changes and, in executeBindings, pushes the view model's state into
 * the dialog's views. setViewModel and invalidateAll set bits and request a rebind; the recipe
 * LiveData is observed as local field 0, so its changes arrive through onFieldChange and set bit
 * 0. executeBindings shows the source button only for a valid web source and copies the recipe's
 * source string into the text view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalmedex.chefs.R;
import com.dalmedex.chefs.model.recipes.Recipe;
import com.google.android.material.button.MaterialButton;

import app.recipe.details.RecipeDetailsViewModel;

public class RecipeSourceDialogBindingImpl extends RecipeSourceDialogBinding {
  /**
   * Maps ids to slots in the array that mapBindings fills; only the back button is listed here, at
   * index 3.
   */
  private static final SparseIntArray sViewsWithIds;

  // bit 0: recipe changed, bit 1: view model changed, bit 2: full rebind requested
  private long mDirtyFlags = -1L;

  @NonNull
  private final LinearLayout container;

  @NonNull
  private final TextView sourceText;

  public RecipeSourceDialogBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
    // mapBindings walks the view tree into an array of four views, which the private constructor
    // unpacks by index.
    this(bindingComponent, view, mapBindings(bindingComponent, view, 4, (ViewDataBinding.IncludedLayouts) null, sViewsWithIds));
  }

  @Override
  public void setViewModel(RecipeDetailsViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 2L;
    }
    // 10 is the variable id that setVariable also routes to setViewModel, so property observers
    // are told before the rebind is scheduled.
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  public void invalidateAll() {
    synchronized(this) {
      // Replaces the mask with bit 2 alone; executeBindings treats that bit as covering both the
      // recipe branch and the view model branch.
      mDirtyFlags = 4L;
    }
    requestRebind();
  }

  /**
   * Only fieldId 0 marks the recipe as changed; any other id returns false, so ViewDataBinding
   * schedules no rebind for it.
   */
  private boolean onChangeRecipe(LiveData<Recipe> object, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeRecipe((LiveData<Recipe>) object, fieldId);
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copying and zeroing the mask under the lock keeps any change that arrives during this pass
    // for the next pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    RecipeDetailsViewModel viewModel = this.viewModel;
    String sourceTextValue = null;
    int sourceButtonVisibility = 0;

    if ((dirtyFlags & 0x7L) != 0) {

      // Visibility depends only on the view model, so it is recomputed for bits 1 or 2; a
      // recipe-only update (mask 1) leaves the button as it was.
      if ((dirtyFlags & 0x6L) != 0) {
        boolean viewModelIsSourceWeb = false;
        if (viewModel != null) {
          viewModelIsSourceWeb = viewModel.isValidWebSource();
        }
        if((dirtyFlags & 0x6L) != 0) {
          if(viewModelIsSourceWeb) {
              dirtyFlags |= 0x10L;
          }
          else {
              dirtyFlags |= 0x8L;
          }
        }

          // A null view model counts as a non-web source and hides the button.
          sourceButtonVisibility = viewModelIsSourceWeb ? View.VISIBLE : View.GONE;
      }

      // The LiveData is fetched on every pass, so a new view model's recipe replaces the earlier
      // registration in slot 0; a null view model, LiveData or recipe leaves sourceTextValue null
      // and the text is set to null.
      LiveData<Recipe> viewModelRecipe = null;
      if (viewModel != null) {
        viewModelRecipe = viewModel.getRecipe();
      }
      updateLiveDataRegistration(0, viewModelRecipe);

      Recipe viewModelRecipeGetValue = null;
      if (viewModelRecipe != null) {
        viewModelRecipeGetValue = viewModelRecipe.getValue();
      }

      if (viewModelRecipeGetValue != null) {
        sourceTextValue = viewModelRecipeGetValue.getRecipeSource();
      }
    }
    if ((dirtyFlags & 0x6L) != 0) {
      this.sourceButton.setVisibility(sourceButtonVisibility);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      TextViewBindingAdapter.setText(this.sourceText, sourceTextValue);
    }
  }

  private RecipeSourceDialogBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (MaterialButton) bindings[3]
        , (MaterialButton) bindings[2]
        );
    // bindings[0] is the root container, 1 the source text and 2 the source button; clearing the
    // tags removes the markers mapBindings used, and invalidateAll schedules the first full bind.
    this.sourceButton.setTag(null);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    this.sourceText = (TextView) bindings[1];
    this.sourceText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }


  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.d_recipe_source_back_btn, 3);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (10 == variableId) {
      setViewModel((RecipeDetailsViewModel) variable);
    } else {
      return false;
    }
    return true;
  }
}
