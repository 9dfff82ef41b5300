/*
 * Wraps the scale-recipe dialog layout: a LinearLayout root holding a done button and a number
 * picker. inflate builds the layout and hands it to bind, and bind alone can wrap a view inflated
 * elsewhere. bind resolves both children by ID before constructing the holder, so a returned
 * binding never has a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;

public final class ScaleRecipeDialogBinding {
  private final LinearLayout rootView;

  public final MaterialButton doneButton;

  public final NumberPicker numberPicker;

  private ScaleRecipeDialogBinding(LinearLayout rootView,
      MaterialButton doneButton, NumberPicker numberPicker) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.numberPicker = numberPicker;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ScaleRecipeDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only after inflating with attach false, so root stays the
    // inflated layout. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_scale_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScaleRecipeDialogBinding bind(View rootView) {
    int id;
    // Each lookup stores its ID first, so breaking out reports the missing view by resource name
    // in a NullPointerException.
    missingId:
    {
      id = R.id.d_scale_recipe_done_btn;
      MaterialButton doneButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.d_scale_recipe_done_btn);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.d_scale_recipe_np;
      NumberPicker numberPicker = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.d_scale_recipe_np);
      if (numberPicker == null) {
        break missingId;
      }

      return new ScaleRecipeDialogBinding((LinearLayout) rootView, doneButton, numberPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
