/*
 * Binds the account verification screen: a code entry field, prompt, error and resend texts, a
 * progress bar, a verify button, and a toolbar whose children are reached through a nested
 * LoggedOutBinding. inflate inflates the fragment_account_verification layout and hands the root
 * to bind. bind checks the seven required children in a fixed order and builds the binding only
 * when all of them are found.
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

public final class FragmentAccountVerificationBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText verificationCodeEditText;

    @NonNull
    public final MaterialTextView errorTextView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final MaterialTextView promptTextView;

    @NonNull
    public final MaterialTextView resendTextView;

    @NonNull
    public final MaterialButton verifyButton;

    /**
     * Wraps the toolbar child, so its own views are reached through a second binding instead of
     * through this one.
     */
    @NonNull
    public final LoggedOutBinding toolbarBinding;

    private FragmentAccountVerificationBinding(@NonNull LinearLayout rootView,
            @NonNull EditText verificationCodeEditText, @NonNull MaterialTextView errorTextView,
            @NonNull ProgressBar progressBar, @NonNull MaterialTextView promptTextView,
            @NonNull MaterialTextView resendTextView, @NonNull MaterialButton verifyButton,
            @NonNull LoggedOutBinding toolbarBinding) {
        this.rootView = rootView;
        this.verificationCodeEditText = verificationCodeEditText;
        this.errorTextView = errorTextView;
        this.progressBar = progressBar;
        this.promptTextView = promptTextView;
        this.resendTextView = resendTextView;
        this.verifyButton = verifyButton;
        this.toolbarBinding = toolbarBinding;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAccountVerificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that bind always receives the layout's own root;
        // when attachToParent is true, parent must be non-null for the addView call.
        View root = inflater.inflate(R.layout.fragment_account_verification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAccountVerificationBinding bind(@NonNull View rootView) {
        String missingId;
        int id;

        // id is overwritten right before each lookup, so when a lookup returns null the chain
        // falls through with id still pointing at that view; if the code field and error text
        // exist but the progress bar is missing, the thrown message carries the resource name of
        // f_account_verification_progress_bar.
        id = R.id.f_account_verification_code_et;
        EditText verificationCodeEditText = ViewBindings.findChildViewById(rootView, R.id.f_account_verification_code_et);
        if (verificationCodeEditText != null) {
            id = R.id.f_account_verification_error_tv;
            MaterialTextView errorTextView = ViewBindings.findChildViewById(rootView, R.id.f_account_verification_error_tv);
            if (errorTextView != null) {
                id = R.id.f_account_verification_progress_bar;
                ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.f_account_verification_progress_bar);
                if (progressBar != null) {
                    id = R.id.f_account_verification_prompt_tv;
                    MaterialTextView promptTextView = ViewBindings.findChildViewById(rootView, R.id.f_account_verification_prompt_tv);
                    if (promptTextView != null) {
                        id = R.id.f_account_verification_resend_tv;
                        MaterialTextView resendTextView = ViewBindings.findChildViewById(rootView, R.id.f_account_verification_resend_tv);
                        if (resendTextView != null) {
                            id = R.id.f_account_verification_verify_btn;
                            MaterialButton verifyButton = ViewBindings.findChildViewById(rootView, R.id.f_account_verification_verify_btn);
                            if (verifyButton != null) {
                                id = R.id.toolbar;
                                View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                if (toolbar != null) {
                                    // Only the toolbar's presence is checked here; whatever
                                    // LoggedOutBinding.bind requires of that view is decided
                                    // inside that call.
                                    LoggedOutBinding toolbarBinding = LoggedOutBinding.bind(toolbar);
                                    // The cast requires the layout root to be a LinearLayout; any
                                    // other root type throws ClassCastException.
                                    return new FragmentAccountVerificationBinding((LinearLayout) rootView, verificationCodeEditText, errorTextView, progressBar, promptTextView, resendTextView, verifyButton, toolbarBinding);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup failed; getResourceName turns the remembered id into a
        // readable name for the NullPointerException message.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
