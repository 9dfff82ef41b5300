/*
 * View binding for the registration screen. bind finds seven views under the LinearLayout root and
 * wraps the toolbar include in a nested LoggedOutBinding. Every lookup is required. The first one
 * that returns null stops the search and its resource name is reported in a NullPointerException,
 * so views after it are not checked. Callers reach the views through public final fields, which
 * are fixed once bind returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentRegisterBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final MaterialTextView errorText;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final ImageView passwordVisibilityIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton registerButton;

  @NonNull
  public final EditText usernameEditText;

  /**
   * Nested binding for the included toolbar layout, not a plain View.
   */
  @NonNull
  public final LoggedOutBinding toolbar;

  private FragmentRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull EditText emailEditText, @NonNull MaterialTextView errorText,
      @NonNull EditText passwordEditText, @NonNull ImageView passwordVisibilityIcon,
      @NonNull ProgressBar progressBar, @NonNull MaterialButton registerButton,
      @NonNull EditText usernameEditText, @NonNull LoggedOutBinding toolbar) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.errorText = errorText;
    this.passwordEditText = passwordEditText;
    this.passwordVisibilityIcon = passwordVisibilityIcon;
    this.progressBar = progressBar;
    this.registerButton = registerButton;
    this.usernameEditText = usernameEditText;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. The root is added to it just when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookups run in this order. When several views are missing, only the first in this order is
      // named in the error.
      id = R.id.f_register_email_et;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.f_register_error_tv;
      MaterialTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.f_register_password_et;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.f_register_password_visibility_iv;
      ImageView passwordVisibilityIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordVisibilityIcon == null) {
        break missingId;
      }

      id = R.id.f_register_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.f_register_register_btn;
      MaterialButton registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.f_register_username_et;
      EditText usernameEditText = ViewBindings.findChildViewById(rootView, id);
      if (usernameEditText == null) {
        break missingId;
      }

      // The toolbar is found as a plain View first, so a missing include is reported in the same
      // way as the other views.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check, so LoggedOutBinding.bind always receives a found view. Any
      // failure in binding the toolbar's own children comes from that call.
      LoggedOutBinding binding_toolbar = LoggedOutBinding.bind(toolbar);

      // The root cast throws ClassCastException unless the layout root is a LinearLayout.
      return new FragmentRegisterBinding((LinearLayout) rootView, emailEditText, errorText,
          passwordEditText, passwordVisibilityIcon, progressBar, registerButton, usernameEditText,
          binding_toolbar);
    }
    // Reached only by a break, with id still holding the failing lookup. For example, it holds
    // f_register_username_et when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
