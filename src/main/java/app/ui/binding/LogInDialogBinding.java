/*
 * Binds the log_in_dialog layout, a MaterialCardView holding a cancel and a log-in MaterialButton.
 * inflate builds the view tree, with or without a parent, and bind checks both buttons by id,
 * constructing the binding only when both exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class LogInDialogBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton logInButton;

  private LogInDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton logInButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.logInButton = logInButton;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LogInDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogInDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.log_in_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogInDialogBinding bind(@NonNull View rootView) {
    int id;
    // The cancel button is looked up first, so if both buttons are missing the exception names the
    // cancel id.
    missingId: {
      id = R.id.d_log_in_cancel_btn;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.d_log_in_log_in_btn;
      MaterialButton logInButton = ViewBindings.findChildViewById(rootView, id);
      if (logInButton == null) {
        break missingId;
      }

      // Both buttons have passed their null checks; the root must be a MaterialCardView for the
      // cast to succeed.
      return new LogInDialogBinding((MaterialCardView) rootView, cancelButton, logInButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
