/*
 * Holds the views of the portions dialog layout: a LinearLayout root with a done button and a
 * number picker. Callers either inflate the layout through inflate or wrap an existing view with
 * bind. Both paths end in bind, which looks up each child by ID and throws if one is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;

public final class DialogSetPortionsBinding {
  private final LinearLayout rootView;

  public final MaterialButton doneButton;

  public final NumberPicker numberPicker;

  private DialogSetPortionsBinding(LinearLayout rootView,
      MaterialButton doneButton, NumberPicker numberPicker) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.numberPicker = numberPicker;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogSetPortionsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach false and added to the parent afterwards, so root stays
    // the layout's own view rather than the parent, which bind expects. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_set_portions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogSetPortionsBinding bind(View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so a break reports the first missing view
    // by its resource name.
    missingId:
    {
      id = R.id.d_set_recipe_portions_done_btn;
      MaterialButton doneButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.d_set_recipe_portions_done_btn);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.d_set_recipe_portions_np;
      NumberPicker numberPicker = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.d_set_recipe_portions_np);
      if (numberPicker == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException.
      return new DialogSetPortionsBinding((LinearLayout) rootView, doneButton, numberPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
