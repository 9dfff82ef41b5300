/*
 * Typed view references for the login layout, found once by id so callers need no repeated
 * lookups. inflate creates the layout and hands its root to bind. bind looks up each required view
 * in a fixed order and wraps the toolbar in its own LoggedOutBinding. If a required view is
 * absent, it fails at once with the name of the first missing id instead of returning a partly
 * filled binding.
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
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBindings;

public final class FragmentLoginBinding {
    private final LinearLayout rootView;
    public final MaterialTextView loginErrorTv;
    public final MaterialTextView forgottenPasswordTv;
    public final EditText identifierEt;
    public final MaterialButton loginButton;
    public final EditText passwordEt;
    public final ImageView passwordVisibilityIv;
    public final ProgressBar progressBar;
    /**
     * Binding for the included toolbar, built from the toolbar view by LoggedOutBinding.bind.
     */
    public final LoggedOutBinding toolbarBinding;

    private FragmentLoginBinding(LinearLayout rootView, MaterialTextView loginErrorTv,
            MaterialTextView forgottenPasswordTv, EditText identifierEt, MaterialButton loginButton,
            EditText passwordEt, ImageView passwordVisibilityIv, ProgressBar progressBar,
            LoggedOutBinding toolbarBinding) {
        this.rootView = rootView;
        this.loginErrorTv = loginErrorTv;
        this.forgottenPasswordTv = forgottenPasswordTv;
        this.identifierEt = identifierEt;
        this.loginButton = loginButton;
        this.passwordEt = passwordEt;
        this.passwordVisibilityIv = passwordVisibilityIv;
        this.progressBar = progressBar;
        this.toolbarBinding = toolbarBinding;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as the layout's own root,
        // where true would return the parent, while parent still supplies layout parameters. The
        // root is added by hand only when asked, so a null parent works only with attachToParent
        // false.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLoginBinding bind(View rootView) {
        int id;
        // Each step stores its id in id before searching. The first null result breaks out of this
        // labeled block with id still naming the missing view, and every later lookup is skipped.
        missingId: {
            id = R.id.f_login_error_tv;
            MaterialTextView loginErrorTv = ViewBindings.findChildViewById(rootView, id);
            if (loginErrorTv == null) {
                break missingId;
            }

            id = R.id.f_login_forgotten_password_tv;
            MaterialTextView forgottenPasswordTv = ViewBindings.findChildViewById(rootView, id);
            if (forgottenPasswordTv == null) {
                break missingId;
            }

            id = R.id.f_login_identifier_et;
            EditText identifierEt = ViewBindings.findChildViewById(rootView, id);
            if (identifierEt == null) {
                break missingId;
            }

            id = R.id.f_login_login_btn;
            MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.f_login_password_et;
            EditText passwordEt = ViewBindings.findChildViewById(rootView, id);
            if (passwordEt == null) {
                break missingId;
            }

            id = R.id.f_login_password_visibility_iv;
            ImageView passwordVisibilityIv = ViewBindings.findChildViewById(rootView, id);
            if (passwordVisibilityIv == null) {
                break missingId;
            }

            id = R.id.f_login_progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            LoggedOutBinding toolbarBinding = LoggedOutBinding.bind(toolbar);

            // The root is cast to LinearLayout, so binding a root of any other type throws
            // ClassCastException.
            return new FragmentLoginBinding((LinearLayout) rootView, loginErrorTv,
                    forgottenPasswordTv, identifierEt, loginButton, passwordEt, passwordVisibilityIv,
                    progressBar, toolbarBinding);
        }
        // getResourceName returns the full package:type/entry name, so a layout lacking the
        // password field, for example, fails with a message naming f_login_password_et rather than
        // a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
