/*
 * Exposes the rate-app dialog's views, rooted in a MaterialCardView: a title, a description, and
 * positive, neutral and negative buttons. Two inflate overloads feed bind, which finds each child
 * by id and builds the binding, or throws naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class RateAppDialogBinding {
  private final MaterialCardView rootView;

  public final TextView descriptionTextView;

  public final MaterialButton negativeButton;

  public final MaterialButton neutralButton;

  public final MaterialButton positiveButton;

  public final TextView titleTextView;

  private RateAppDialogBinding(MaterialCardView rootView,
      TextView descriptionTextView, MaterialButton negativeButton,
      MaterialButton neutralButton, MaterialButton positiveButton,
      TextView titleTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.negativeButton = negativeButton;
    this.neutralButton = neutralButton;
    this.positiveButton = positiveButton;
    this.titleTextView = titleTextView;
  }

  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a view that has no container yet. With a null parent and no attach, the root gets
   * no layout params from a container, and the attach branch is skipped so the null parent is
   * never used.
   */
  public static RateAppDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the root is added to parent after inflation, so parent must not be
   * null in that case.
   */
  public static RateAppDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rate_app_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RateAppDialogBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups follow alphabetical field order, not screen order, so a dialog missing both title
      // and description reports the description.
      id = R.id.d_rate_app_description_tv;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.d_rate_app_negative_btn;
      MaterialButton negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.d_rate_app_neutral_btn;
      MaterialButton neutralButton = ViewBindings.findChildViewById(rootView, id);
      if (neutralButton == null) {
        break missingId;
      }

      id = R.id.d_rate_app_positive_btn;
      MaterialButton positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.d_rate_app_title_tv;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView throws ClassCastException here, and only after all
      // five children were found.
      return new RateAppDialogBinding((MaterialCardView) rootView, descriptionTextView,
          negativeButton, neutralButton, positiveButton, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
