/*
 * Holds typed references to the views of the fragment_change_password layout under a ScrollView
 * root. It covers two password EditText fields, each paired with a visibility ImageView, plus an
 * error text, a submit button and a ProgressBar. inflate produces the hierarchy and delegates to
 * bind, which resolves all seven children and throws before construction if any one is absent.
 * Every field is final and checked, so code using the binding can touch any view without a null
 * test.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBindings;

public final class ChangePasswordBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton changePasswordButton;

  @NonNull
  public final MaterialTextView errorText;

  @NonNull
  public final EditText newPasswordInput;

  @NonNull
  public final ImageView newPasswordVisibility;

  @NonNull
  public final EditText oldPasswordInput;

  @NonNull
  public final ImageView oldPasswordVisibility;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Assigns views only; no listeners or visibility are set here, so the starting state of the
   * progress bar and error text comes from the layout itself.
   */
  private ChangePasswordBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton changePasswordButton, @NonNull MaterialTextView errorText,
      @NonNull EditText newPasswordInput, @NonNull ImageView newPasswordVisibility,
      @NonNull EditText oldPasswordInput, @NonNull ImageView oldPasswordVisibility,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.changePasswordButton = changePasswordButton;
    this.errorText = errorText;
    this.newPasswordInput = newPasswordInput;
    this.newPasswordVisibility = newPasswordVisibility;
    this.oldPasswordInput = oldPasswordInput;
    this.oldPasswordVisibility = oldPasswordVisibility;
    this.progressBar = progressBar;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; bind then runs on the same root either way,
    // so the lookups behave alike whether or not the view was added to parent.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups share one id variable; after a break it names the first missing child, checked
    // in the order button, error text, new password field and icon, old password field and icon,
    // progress bar.
    missingId: {
      id = R.id.f_change_password_change_password_btn;
      MaterialButton changePasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordButton == null) {
        break missingId;
      }

      id = R.id.f_change_password_error_tv;
      MaterialTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.f_change_password_new_password_et;
      EditText newPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordInput == null) {
        break missingId;
      }

      id = R.id.f_change_password_new_password_visibility_iv;
      ImageView newPasswordVisibility = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordVisibility == null) {
        break missingId;
      }

      id = R.id.f_change_password_old_password_et;
      EditText oldPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordInput == null) {
        break missingId;
      }

      id = R.id.f_change_password_old_password_visibility_iv;
      ImageView oldPasswordVisibility = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordVisibility == null) {
        break missingId;
      }

      id = R.id.f_change_password_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ChangePasswordBinding((ScrollView) rootView, changePasswordButton, errorText,
          newPasswordInput, newPasswordVisibility, oldPasswordInput, oldPasswordVisibility,
          progressBar);
    }
    // getResourceName yields the full package:type/entry form of the id, which the message
    // appends.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
