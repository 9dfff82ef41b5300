/*
 * Holds typed references to the feedback screen's views, rooted in a ScrollView: an email label,
 * an error label, a message field, a progress bar and a send button. inflate creates the layout,
 * and bind resolves each child by id in that order. The first absent view stops the lookup and
 * raises a NullPointerException carrying its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBindings;

public final class FragmentFeedbackBinding {
  private final ScrollView rootView;

  public final MaterialTextView emailTextView;

  public final MaterialTextView errorTextView;

  public final EditText messageEditText;

  public final ProgressBar progressBar;

  public final MaterialButton sendMessageButton;

  private FragmentFeedbackBinding(ScrollView rootView,
      MaterialTextView emailTextView, MaterialTextView errorTextView,
      EditText messageEditText, ProgressBar progressBar,
      MaterialButton sendMessageButton) {
    this.rootView = rootView;
    this.emailTextView = emailTextView;
    this.errorTextView = errorTextView;
    this.messageEditText = messageEditText;
    this.progressBar = progressBar;
    this.sendMessageButton = sendMessageButton;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentFeedbackBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so its layout params apply while the view
    // stays detached. With attachToParent true the view is added here, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFeedbackBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.f_feedback_email_tv;
      MaterialTextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.f_feedback_error_tv;
      MaterialTextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.f_feedback_message_et;
      EditText messageEditText = ViewBindings.findChildViewById(rootView, id);
      if (messageEditText == null) {
        break missingId;
      }

      id = R.id.f_feedback_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.f_feedback_send_message_btn;
      MaterialButton sendMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageButton == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after every child is found. A root of another type
      // throws ClassCastException here.
      return new FragmentFeedbackBinding((ScrollView) rootView, emailTextView, errorTextView,
          messageEditText, progressBar, sendMessageButton);
    }
    // id still holds the value set just before the failed lookup. For example, an absent progress
    // bar reports the progress bar's id even if the send button is also absent, because the send
    // button is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
