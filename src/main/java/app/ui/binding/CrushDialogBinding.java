/*
 * Holds direct references to the crush dialog layout's card root, message field and two buttons.
 * The references come either from inflating the layout or from binding a view that is already
 * inflated, and bind checks every required child, failing with the missing view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class CrushDialogBinding {
  private final MaterialCardView rootView;

  public final EditText messageEt;

  public final MaterialButton negativeBtn;

  public final MaterialButton positiveBtn;

  private CrushDialogBinding(MaterialCardView rootView, EditText messageEt,
      MaterialButton negativeBtn, MaterialButton positiveBtn) {
    this.rootView = rootView;
    this.messageEt = messageEt;
    this.negativeBtn = negativeBtn;
    this.positiveBtn = positiveBtn;
  }

  public MaterialCardView getRoot() {
    return rootView;
  }

  public static CrushDialogBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  public static CrushDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the view is added to parent explicitly, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.crush_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CrushDialogBinding bind(View rootView) {
    int id;
    // Each lookup stores its id before searching, so when a break leaves the block, id names the
    // view that was not found.
    missingId: {
      id = R.id.d_crush_message_et;
      EditText messageEt = ViewBindings.findChildViewById(rootView, id);
      if (messageEt == null) {
        break missingId;
      }

      id = R.id.d_crush_negative_btn;
      MaterialButton negativeBtn = ViewBindings.findChildViewById(rootView, id);
      if (negativeBtn == null) {
        break missingId;
      }

      id = R.id.d_crush_positive_btn;
      MaterialButton positiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (positiveBtn == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView; a root of any other type fails here with
      // ClassCastException.
      return new CrushDialogBinding((MaterialCardView) rootView, messageEt, negativeBtn,
          positiveBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
