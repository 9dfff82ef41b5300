/*
 * Gives typed access to the forgotten-password screen. It holds an action button, email, error and
 * prompt labels, and three text fields (identifier, verification code and new password), each
 * paired with a card. It also holds a password-visibility icon, a progress bar and an included
 * toolbar layout. bind looks up the twelve plain views by id in field order, then finds the
 * toolbar view and hands it to LoggedOutBinding.bind, nesting that binding inside this one. If any
 * lookup fails, the method throws with the resource name of the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBindings;

public final class FragmentForgottenPasswordBinding {
  private final LinearLayout rootView;

  public final MaterialButton actionButton;

  public final MaterialTextView emailTextView;

  public final MaterialTextView errorTextView;

  public final EditText identifierEditText;

  public final MaterialCardView identifierCard;

  public final EditText newPasswordEditText;

  public final MaterialCardView newPasswordCard;

  public final ImageView passwordVisibilityImage;

  public final ProgressBar progressBar;

  public final MaterialTextView promptTextView;

  public final EditText verificationCodeEditText;

  public final MaterialCardView verificationCodeCard;

  /**
   * Wraps the included toolbar layout. Its own views are reached through this nested binding
   * rather than as fields of this class.
   */
  public final LoggedOutBinding toolbarBinding;

  private FragmentForgottenPasswordBinding(LinearLayout rootView,
      MaterialButton actionButton, MaterialTextView emailTextView,
      MaterialTextView errorTextView, EditText identifierEditText,
      MaterialCardView identifierCard, EditText newPasswordEditText,
      MaterialCardView newPasswordCard, ImageView passwordVisibilityImage,
      ProgressBar progressBar, MaterialTextView promptTextView,
      EditText verificationCodeEditText, MaterialCardView verificationCodeCard,
      LoggedOutBinding toolbarBinding) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.emailTextView = emailTextView;
    this.errorTextView = errorTextView;
    this.identifierEditText = identifierEditText;
    this.identifierCard = identifierCard;
    this.newPasswordEditText = newPasswordEditText;
    this.newPasswordCard = newPasswordCard;
    this.passwordVisibilityImage = passwordVisibilityImage;
    this.progressBar = progressBar;
    this.promptTextView = promptTextView;
    this.verificationCodeEditText = verificationCodeEditText;
    this.verificationCodeCard = verificationCodeCard;
    this.toolbarBinding = toolbarBinding;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentForgottenPasswordBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root the parent's layout params.
    // attachToParent true then adds the root, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_forgotten_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the same order as the fields. With several views absent, the error names the
   * earliest one in that order, for example the action button before the email label.
   */
  public static FragmentForgottenPasswordBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.f_forgotten_password_action_btn;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.f_forgotten_password_email_tv;
      MaterialTextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.f_forgotten_password_error_tv;
      MaterialTextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.f_forgotten_password_identifier_et;
      EditText identifierEditText = ViewBindings.findChildViewById(rootView, id);
      if (identifierEditText == null) {
        break missingId;
      }

      id = R.id.f_forgotten_password_identifier_mcv;
      MaterialCardView identifierCard = ViewBindings.findChildViewById(rootView, id);
      if (identifierCard == null) {
        break missingId;
      }

      id = R.id.f_forgotten_password_new_password_et;
      EditText newPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordEditText == null) {
        break missingId;
      }

      id = R.id.f_forgotten_password_new_password_mcv;
      MaterialCardView newPasswordCard = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordCard == null) {
        break missingId;
      }

      id = R.id.f_forgotten_password_password_visibility_iv;
      ImageView passwordVisibilityImage = ViewBindings.findChildViewById(rootView, id);
      if (passwordVisibilityImage == null) {
        break missingId;
      }

      id = R.id.f_forgotten_password_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.f_forgotten_password_prompt_tv;
      MaterialTextView promptTextView = ViewBindings.findChildViewById(rootView, id);
      if (promptTextView == null) {
        break missingId;
      }

      id = R.id.f_forgotten_password_verification_code_et;
      EditText verificationCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeEditText == null) {
        break missingId;
      }

      id = R.id.f_forgotten_password_verification_code_mcv;
      MaterialCardView verificationCodeCard = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeCard == null) {
        break missingId;
      }

      // The toolbar id is checked like the others, so an absent include is reported with this
      // screen's toolbar id before LoggedOutBinding.bind is ever called.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // LoggedOutBinding.bind checks its own children and throws if any are missing, naming its own
      // id.
      LoggedOutBinding toolbarBinding = LoggedOutBinding.bind(toolbar);

      // The root must be a LinearLayout. The cast is reached only when every child, including the
      // toolbar's own children, was found.
      return new FragmentForgottenPasswordBinding((LinearLayout) rootView, actionButton,
          emailTextView, errorTextView, identifierEditText, identifierCard, newPasswordEditText,
          newPasswordCard, passwordVisibilityImage, progressBar, promptTextView,
          verificationCodeEditText, verificationCodeCard, toolbarBinding);
    }
    // getResourceName converts the int id into its full resource name for the message. The same
    // path serves all thirteen ids checked above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
