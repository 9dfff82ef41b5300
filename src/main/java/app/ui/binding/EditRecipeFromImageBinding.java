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

/**
 * Data-binding base for fragment_edit_recipe_from_image. It exposes every view with an id and
 * holds the AddRecipeImageViewModel set by the subclass.
 */
public abstract class EditRecipeFromImageBinding extends ViewDataBinding {
  public final FrameLayout fromCameraFrame;

  public final FrameLayout fromGalleryFrame;

  public final ConstraintLayout contentLayout;

  public final LabelToggle toggleOne;

  public final TextView hintText;

  public final LabelToggle toggleTwo;

  public final LinearLayout optionsLayout;

  public final LabelToggle toggleThree;

  public final ImageView imageViewOne;

  public final ImageView imageViewTwo;

  public final LabelToggle toggleFour;

  public final LinearLayout buttonsLayout;

  public final SingleSelectToggleGroup toggleGroup;

  public final View dividerView;

  public final ImageView imageViewThree;

  public final LabelToggle toggleFive;

  public final ZoomLayout zoomLayout;

  protected AddRecipeImageViewModel viewModel;

  /**
   * _localFieldCount is how many observable fields the subclass tracks. The views arrive already
   * resolved from the bindings array.
   */
  protected EditRecipeFromImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fromCameraFrame, FrameLayout fromGalleryFrame, ConstraintLayout contentLayout,
      LabelToggle toggleOne, TextView hintText, LabelToggle toggleTwo, LinearLayout optionsLayout,
      LabelToggle toggleThree, ImageView imageViewOne, ImageView imageViewTwo, LabelToggle toggleFour,
      LinearLayout buttonsLayout, SingleSelectToggleGroup toggleGroup, View dividerView,
      ImageView imageViewThree, LabelToggle toggleFive, ZoomLayout zoomLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fromCameraFrame = fromCameraFrame;
    this.fromGalleryFrame = fromGalleryFrame;
    this.contentLayout = contentLayout;
    this.toggleOne = toggleOne;
    this.hintText = hintText;
    this.toggleTwo = toggleTwo;
    this.optionsLayout = optionsLayout;
    this.toggleThree = toggleThree;
    this.imageViewOne = imageViewOne;
    this.imageViewTwo = imageViewTwo;
    this.toggleFour = toggleFour;
    this.buttonsLayout = buttonsLayout;
    this.toggleGroup = toggleGroup;
    this.dividerView = dividerView;
    this.imageViewThree = imageViewThree;
    this.toggleFive = toggleFive;
    this.zoomLayout = zoomLayout;
  }

  public abstract void setViewModel(AddRecipeImageViewModel viewModel);

  /**
   * Uses the default binding component.
   */
  public static EditRecipeFromImageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast holds only because fragment_edit_recipe_from_image is generated against this type; a
   * non-null root with attachToRoot adds the view to it.
   */
  @Deprecated
  public static EditRecipeFromImageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot,
      Object bindingComponent) {
    return (EditRecipeFromImageBinding) ViewDataBinding.inflateInternal(inflater,
        com.dalmedex.chefs.R.layout.fragment_edit_recipe_from_image, root, attachToRoot, bindingComponent);
  }
}
