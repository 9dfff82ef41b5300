/*
 * Binds the welcome screen layout: a LinearLayout root with document and links texts, an error
 * text, a progress bar and login, register, Google and Facebook buttons. bind finds the eight
 * children in a fixed order, recording each id before its lookup, and throws at the first one that
 * is absent. A returned binding therefore holds every view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBindings;

public final class FragmentHelloBinding {

  private final LinearLayout rootView;

  @NonNull 
  public final MaterialTextView documentsText;

  @NonNull 
  public final MaterialTextView errorText;

  @NonNull 
  public final MaterialButton facebookButton;

  @NonNull 
  public final MaterialButton googleButton;

  @NonNull 
  public final MaterialButton loginButton;

  @NonNull 
  public final ProgressBar progressBar;

  @NonNull 
  public final MaterialButton registerButton;

  public final MaterialTextView linksText;


  /**
   * Private; only bind calls it, and only after every lookup has succeeded.
   */
  private FragmentHelloBinding(@NonNull LinearLayout rootView, @NonNull MaterialTextView linksText,
      @NonNull MaterialTextView documentsText, @NonNull MaterialTextView errorText, @NonNull MaterialButton facebookButton,
      @NonNull MaterialButton googleButton, @NonNull MaterialButton loginButton, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton registerButton) {
    this.rootView = rootView;
    this.linksText = linksText;
    this.documentsText = documentsText;
    this.errorText = errorText;
    this.facebookButton = facebookButton;
    this.googleButton = googleButton;
    this.loginButton = loginButton;
    this.progressBar = progressBar;
    this.registerButton = registerButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull 
  public static FragmentHelloBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; addView does the attaching so the returned
    // root is the LinearLayout itself, and a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.fragment_hello, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull 
  public static FragmentHelloBinding bind(@NonNull View view) {
    int viewId;
    // The labeled block lets any failed lookup jump straight to the throw below with viewId still
    // holding that lookup's id; if only the progress bar is absent, the message names its id and
    // the register button is never searched for.
    missingId: {
      viewId = R.id.f_hello_documents_links_tv;
      MaterialTextView linksText = ViewBindings.findChildViewById(view, R.id.f_hello_documents_links_tv);
      if (linksText == null) break missingId;
      viewId = R.id.f_hello_documents_tv;
      MaterialTextView documentsText = ViewBindings.findChildViewById(view, R.id.f_hello_documents_tv);
      if (documentsText == null) break missingId;
      viewId = R.id.f_hello_error_tv;
      MaterialTextView errorText = ViewBindings.findChildViewById(view, R.id.f_hello_error_tv);
      if (errorText == null) break missingId;
      viewId = R.id.f_hello_facebook_btn;
      MaterialButton facebookButton = ViewBindings.findChildViewById(view, R.id.f_hello_facebook_btn);
      if (facebookButton == null) break missingId;
      viewId = R.id.f_hello_google_btn;
      MaterialButton googleButton = ViewBindings.findChildViewById(view, R.id.f_hello_google_btn);
      if (googleButton == null) break missingId;
      viewId = R.id.f_hello_login_btn;
      MaterialButton loginButton = ViewBindings.findChildViewById(view, R.id.f_hello_login_btn);
      if (loginButton == null) break missingId;
      viewId = R.id.f_hello_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.f_hello_progress_bar);
      if (progressBar == null) break missingId;
      viewId = R.id.f_hello_register_btn;
      MaterialButton registerButton = ViewBindings.findChildViewById(view, R.id.f_hello_register_btn);
      if (registerButton == null) break missingId;
      // The root cast happens only after all lookups pass, so a root of the wrong type throws
      // ClassCastException rather than the missing-view error.
      return new FragmentHelloBinding((LinearLayout) view, linksText, documentsText, errorText, facebookButton,
          googleButton, loginButton, progressBar, registerButton);
    }
    throw missingView(view, viewId);
  }

  private static NullPointerException missingView(View view, int viewId) {
      // The message ends with the resource name that getResourceName returns for the id, not the
      // raw number.
      return new NullPointerException(
          "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
  }
}
