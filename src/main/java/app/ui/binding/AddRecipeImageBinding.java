/*
 * Abstract data binding for the add-recipe-from-image screen, holding the capture and gallery
 * buttons, the crop view, the preview image, the progress bar, the camera preview and the view
 * model the screen binds to. The static inflate methods go through inflateInternal with the
 * fragment_add_recipe_from_image layout. The concrete subclass that inflateInternal returns
 * implements setViewModel and the binding of values to views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import imagerecipe.AddRecipeImageViewModel;

import com.canhub.cropper.CropImageView;
import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;

public abstract class AddRecipeImageBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton captureButton;

  @NonNull
  public final View centralDummyView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final MaterialButton galleryButton;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final PreviewView cameraPreview;

  /**
   * Protected so the subclass that implements setViewModel can store and read the view model;
   * nothing in this class assigns it.
   */
  protected AddRecipeImageViewModel viewModel;

  protected AddRecipeImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton captureButton, View centralDummyView, CropImageView cropImageView,
      MaterialButton galleryButton, ImageView previewImage, ProgressBar progressBar,
      PreviewView cameraPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captureButton = captureButton;
    this.centralDummyView = centralDummyView;
    this.cropImageView = cropImageView;
    this.galleryButton = galleryButton;
    this.previewImage = previewImage;
    this.progressBar = progressBar;
    this.cameraPreview = cameraPreview;
  }

  public abstract void setViewModel(@Nullable AddRecipeImageViewModel viewModel);

  @NonNull
  public static AddRecipeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component held by DataBindingUtil, then delegates to
    // the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddRecipeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return inflateInternal(inflater, R.layout.fragment_add_recipe_from_image, root, attachToRoot, component);
  }
}
