/*
 * Wraps the dialog_add_recipe layout in typed references to its two image views and four option
 * cards, held as final fields beside a LinearLayout root. Callers either go through inflate, which
 * builds the view tree and then calls bind, or hand an already inflated view straight to bind.
 * bind resolves every child by id before it constructs anything, so a returned binding never holds
 * a null view, and any missing id ends in an exception that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmedex.chefs.R;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class AddRecipeDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addFromLinkImage;

  @NonNull
  public final MaterialCardView addFromLinkCard;

  @NonNull
  public final ImageView addManuallyImage;

  @NonNull
  public final MaterialCardView addManuallyCard;

  @NonNull
  public final MaterialCardView addFromCameraCard;

  @NonNull
  public final MaterialCardView addFromGalleryCard;

  /**
   * Private, so instances come only from bind, which has already checked each view for null.
   */
  private AddRecipeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addFromLinkImage, @NonNull MaterialCardView addFromLinkCard,
      @NonNull ImageView addManuallyImage, @NonNull MaterialCardView addManuallyCard,
      @NonNull MaterialCardView addFromCameraCard, @NonNull MaterialCardView addFromGalleryCard) {
    this.rootView = rootView;
    this.addFromLinkImage = addFromLinkImage;
    this.addFromLinkCard = addFromLinkCard;
    this.addManuallyImage = addManuallyImage;
    this.addManuallyCard = addManuallyCard;
    this.addFromCameraCard = addFromCameraCard;
    this.addFromGalleryCard = addFromGalleryCard;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddRecipeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand afterwards, so the parent still
    // supplies layout params during inflation; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddRecipeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break out of this labelled block
    // leaves id holding the first id not found in this order; for example, if the link card and
    // the manual card are both absent, the message names only the link card.
    missingId: {
      id = R.id.d_add_recipe_from_link_iv;
      ImageView addFromLinkImage = ViewBindings.findChildViewById(rootView, id);
      if (addFromLinkImage == null) {
        break missingId;
      }

      id = R.id.d_add_recipe_from_link_mcv;
      MaterialCardView addFromLinkCard = ViewBindings.findChildViewById(rootView, id);
      if (addFromLinkCard == null) {
        break missingId;
      }

      id = R.id.d_add_recipe_manually_iv;
      ImageView addManuallyImage = ViewBindings.findChildViewById(rootView, id);
      if (addManuallyImage == null) {
        break missingId;
      }

      id = R.id.d_add_recipe_manually_mcv;
      MaterialCardView addManuallyCard = ViewBindings.findChildViewById(rootView, id);
      if (addManuallyCard == null) {
        break missingId;
      }

      id = R.id.d_add_recipe_from_camera_mcv;
      MaterialCardView addFromCameraCard = ViewBindings.findChildViewById(rootView, id);
      if (addFromCameraCard == null) {
        break missingId;
      }

      id = R.id.d_add_recipe_from_gallery_mcv;
      MaterialCardView addFromGalleryCard = ViewBindings.findChildViewById(rootView, id);
      if (addFromGalleryCard == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; a root of any other type fails this cast with
      // ClassCastException after every lookup has passed.
      return new AddRecipeDialogBinding((LinearLayout) rootView, addFromLinkImage, addFromLinkCard,
          addManuallyImage, addManuallyCard, addFromCameraCard, addFromGalleryCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
