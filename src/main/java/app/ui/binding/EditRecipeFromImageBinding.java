/*
 * Abstract binding for the screen that edits a recipe from a photo. It holds the ad containers, a
 * zoomable photo with left and right arrows, a single-select toggle group with title, description,
 * ingredients, instructions and nothing toggles, a hint text, a predictions menu and a progress
 * overlay. The concrete subclass receives an AddRecipeImageViewModel through setViewModel. inflate
 * is the entry point and builds the layout with the default binding component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import imagerecipe.AddRecipeImageViewModel;
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup;
import com.nex3z.togglebuttongroup.button.LabelToggle;
import com.otaliastudios.zoom.ZoomLayout;

public abstract class EditRecipeFromImageBinding extends ViewDataBinding {
  public final FrameLayout adContainer;

  public final FrameLayout adFrame;

  public final ConstraintLayout contentLayout;

  public final LabelToggle descriptionToggle;

  public final TextView hintText;

  public final LabelToggle ingredientsToggle;

  public final LinearLayout instructionsLayout;

  public final LabelToggle instructionsToggle;

  public final ImageView photoImage;

  public final ImageView leftArrowImage;

  public final LabelToggle nothingToggle;

  public final LinearLayout predictionsMenu;

  public final SingleSelectToggleGroup toggleGroup;

  public final View progressBarOverlay;

  public final ImageView rightArrowImage;

  public final LabelToggle titleToggle;

  public final ZoomLayout zoomLayout;

  /**
   * Set through the subclass's setViewModel and null until a model is given.
   */
  protected AddRecipeImageViewModel viewModel;

  /**
   * _localFieldCount is passed to ViewDataBinding and sets how many observable fields the subclass
   * can register. The views arrive already resolved and are stored unchanged.
   */
  protected EditRecipeFromImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer, FrameLayout adFrame, ConstraintLayout contentLayout,
      LabelToggle descriptionToggle, TextView hintText, LabelToggle ingredientsToggle, LinearLayout instructionsLayout,
      LabelToggle instructionsToggle, ImageView photoImage, ImageView leftArrowImage, LabelToggle nothingToggle,
      LinearLayout predictionsMenu, SingleSelectToggleGroup toggleGroup, View progressBarOverlay,
      ImageView rightArrowImage, LabelToggle titleToggle, ZoomLayout zoomLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.adFrame = adFrame;
    this.contentLayout = contentLayout;
    this.descriptionToggle = descriptionToggle;
    this.hintText = hintText;
    this.ingredientsToggle = ingredientsToggle;
    this.instructionsLayout = instructionsLayout;
    this.instructionsToggle = instructionsToggle;
    this.photoImage = photoImage;
    this.leftArrowImage = leftArrowImage;
    this.nothingToggle = nothingToggle;
    this.predictionsMenu = predictionsMenu;
    this.toggleGroup = toggleGroup;
    this.progressBarOverlay = progressBarOverlay;
    this.rightArrowImage = rightArrowImage;
    this.titleToggle = titleToggle;
    this.zoomLayout = zoomLayout;
  }

  public abstract void setViewModel(AddRecipeImageViewModel viewModel);

  /**
   * Uses DataBindingUtil's default component. attachToRoot decides whether the inflated view is
   * added to root.
   */
  public static EditRecipeFromImageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Accepts a caller-supplied binding component. The three-argument form passes the default one
   * here.
   */
  @Deprecated
  public static EditRecipeFromImageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot,
      Object bindingComponent) {
    // inflateInternal inflates the layout and returns the binding created for it, typed as this
    // class.
    return ViewDataBinding.inflateInternal(inflater,
        com.dalmedex.chefs.R.layout.fragment_edit_recipe_from_image, root, attachToRoot, bindingComponent);
  }
}
