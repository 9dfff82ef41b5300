/*
 * Wraps a ConstraintLayout root that holds a back MaterialButton and a logo ImageView. bind is its
 * only factory: it takes a view the caller has already inflated and reports the first missing id
 * by name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

public final class LoggedOutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final ImageView logoImage;

  private LoggedOutBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton backButton,
      @NonNull ImageView logoImage) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.logoImage = logoImage;
  }

  @NonNull
  public static LoggedOutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The back button is checked before the logo; the logo id, toolbar_logo_iv, does not share
      // the back button's prefix, yet it must still be a descendant of rootView.
      id = R.id.a_logged_out_back_btn;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.toolbar_logo_iv;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      return new LoggedOutBinding((ConstraintLayout) rootView, backButton, logoImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
