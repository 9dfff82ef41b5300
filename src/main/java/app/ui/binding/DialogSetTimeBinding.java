/*
 * Inflates the dialog_set_time layout and exposes its done button and its hour and minute pickers
 * by looking each one up under the root. bind checks the three ids in turn and throws as soon as
 * one is absent, so a returned binding always holds all three views. The root must be a
 * LinearLayout or the cast fails.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

public final class DialogSetTimeBinding {

  private final LinearLayout rootView;

  @NonNull 
  public final MaterialButton doneButton;

  @NonNull 
  public final NumberPicker hoursPicker;

  @NonNull 
  public final NumberPicker minutesPicker;


  private DialogSetTimeBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton doneButton,
      @NonNull NumberPicker hoursPicker, @NonNull NumberPicker minutesPicker) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.hoursPicker = hoursPicker;
    this.minutesPicker = minutesPicker;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull 
  public static DialogSetTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout parameters from parent while keeping
    // the inflated root as the returned view; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_set_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull 
  public static DialogSetTimeBinding bind(@NonNull View view) {
    int viewId;
    // viewId is updated before each lookup, so after a break it still names the view that was not
    // found; a missing hours picker, for example, leaves it at the hours id.
    missingId: {
      viewId = R.id.d_set_recipe_time_done_btn;
      MaterialButton doneButton = ViewBindings.findChildViewById(view, R.id.d_set_recipe_time_done_btn);
      if (doneButton == null) break missingId;
      viewId = R.id.d_set_recipe_time_hours_np;
      NumberPicker hoursPicker = ViewBindings.findChildViewById(view, R.id.d_set_recipe_time_hours_np);
      if (hoursPicker == null) break missingId;
      viewId = R.id.d_set_recipe_time_minutes_np;
      NumberPicker minutesPicker = ViewBindings.findChildViewById(view, R.id.d_set_recipe_time_minutes_np);
      if (minutesPicker == null) break missingId;
      return new DialogSetTimeBinding((LinearLayout) view, doneButton, hoursPicker, minutesPicker);
    }
    throw missingView(view, viewId);
  }

  private static NullPointerException missingView(View view, int viewId) {
      return new NullPointerException(
          "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
  }
}
