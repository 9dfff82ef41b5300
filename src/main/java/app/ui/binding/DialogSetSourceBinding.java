/*
 * Holds direct references to the views of the set-source dialog layout: a done button, a text
 * field and the input layout that wraps it. inflate builds the layout and hands the root to bind.
 * bind looks up every required child by id and either returns a binding or throws, naming the
 * first id it could not find. The root stays private and is reached through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;

public final class DialogSetSourceBinding {
  private final LinearLayout rootView;

  public final MaterialButton doneButton;

  public final TextInputEditText sourceEditText;

  public final TextInputLayout sourceLayout;

  private DialogSetSourceBinding(LinearLayout rootView,
      MaterialButton doneButton, TextInputEditText sourceEditText,
      TextInputLayout sourceLayout) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.sourceEditText = sourceEditText;
    this.sourceLayout = sourceLayout;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogSetSourceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the parent supply layout params while
    // the view stays detached. The view is added below only when asked, so parent must not be null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_set_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogSetSourceBinding bind(View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id holding the absent
    // view's id for the error message. Checks run in field order, so with several views missing
    // only the first is named.
    missingId: {
      id = R.id.d_set_recipe_source_done_btn;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.d_set_recipe_source_et;
      TextInputEditText sourceEditText = ViewBindings.findChildViewById(rootView, id);
      if (sourceEditText == null) {
        break missingId;
      }

      id = R.id.d_set_recipe_source_til;
      TextInputLayout sourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (sourceLayout == null) {
        break missingId;
      }

      return new DialogSetSourceBinding((LinearLayout) rootView, doneButton, sourceEditText,
          sourceLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
