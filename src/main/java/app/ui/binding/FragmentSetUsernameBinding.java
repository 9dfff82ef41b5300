/*
 * Binds the set-username screen: a username field, prompt and error texts, a progress bar, a
 * register button, and a toolbar reached through a nested LoggedOutBinding. inflate uses the
 * fragment_set_username layout and passes the root to bind. bind finds the six required children
 * in order and either constructs the binding or throws for the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentSetUsernameBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialTextView errorTextView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final MaterialTextView promptTextView;

    @NonNull
    public final MaterialButton registerButton;

    @NonNull
    public final EditText usernameEditText;

    @NonNull
    public final LoggedOutBinding toolbarBinding;

    private FragmentSetUsernameBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialTextView errorTextView, @NonNull ProgressBar progressBar,
            @NonNull MaterialTextView promptTextView, @NonNull MaterialButton registerButton,
            @NonNull EditText usernameEditText, @NonNull LoggedOutBinding toolbarBinding) {
        this.rootView = rootView;
        this.errorTextView = errorTextView;
        this.progressBar = progressBar;
        this.promptTextView = promptTextView;
        this.registerButton = registerButton;
        this.usernameEditText = usernameEditText;
        this.toolbarBinding = toolbarBinding;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSetUsernameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching and makes it return the inflated root
        // rather than parent, which is what bind needs; manual attaching follows and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_set_username, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSetUsernameBinding bind(@NonNull View rootView) {
        String missingId;
        int id;

        // Lookups run from the error text down to the toolbar, and id always holds the one being
        // tried; for example, a root missing only the register button fails with the name of
        // f_set_username_register_btn, even though the later views might be present.
        id = R.id.f_set_username_error_tv;
        MaterialTextView errorTextView = ViewBindings.findChildViewById(rootView, R.id.f_set_username_error_tv);
        if (errorTextView != null) {
            id = R.id.f_set_username_progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.f_set_username_progress_bar);
            if (progressBar != null) {
                id = R.id.f_set_username_prompt_tv;
                MaterialTextView promptTextView = ViewBindings.findChildViewById(rootView, R.id.f_set_username_prompt_tv);
                if (promptTextView != null) {
                    id = R.id.f_set_username_register_btn;
                    MaterialButton registerButton = ViewBindings.findChildViewById(rootView, R.id.f_set_username_register_btn);
                    if (registerButton != null) {
                        id = R.id.f_set_username_username_et;
                        EditText usernameEditText = ViewBindings.findChildViewById(rootView, R.id.f_set_username_username_et);
                        if (usernameEditText != null) {
                            id = R.id.toolbar;
                            // Looked up as a plain View and handed to LoggedOutBinding.bind, which
                            // returns the nested binding stored in toolbarBinding.
                            View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                            if (toolbar != null) {
                                LoggedOutBinding toolbarBinding = LoggedOutBinding.bind(toolbar);
                                // The root must be a LinearLayout; a different root type fails
                                // this cast with ClassCastException rather than with the
                                // missing-view message.
                                return new FragmentSetUsernameBinding((LinearLayout) rootView, errorTextView, progressBar, promptTextView, registerButton, usernameEditText, toolbarBinding);
                            }
                        }
                    }
                }
            }
        }
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
