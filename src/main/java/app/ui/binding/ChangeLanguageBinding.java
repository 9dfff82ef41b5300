/*
 * Binds the fragment_change_language layout, exposing a RadioGroup and four MaterialRadioButton
 * views for the language choices beneath a ScrollView root. inflate creates the view hierarchy and
 * passes it to bind, which looks up each child by id and builds the binding only once all five are
 * found. The buttons and the group are separate fields, so callers can read the group's checked
 * state or address one button directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmedex.chefs.R;
import com.google.android.material.radiobutton.MaterialRadioButton;

import androidx.viewbinding.ViewBindings;

public final class ChangeLanguageBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialRadioButton englishButton;

  @NonNull
  public final MaterialRadioButton germanButton;

  @NonNull
  public final RadioGroup languagesRadioGroup;

  @NonNull
  public final MaterialRadioButton polishButton;

  @NonNull
  public final MaterialRadioButton spanishButton;

  private ChangeLanguageBinding(@NonNull ScrollView rootView,
      @NonNull MaterialRadioButton englishButton, @NonNull MaterialRadioButton germanButton,
      @NonNull RadioGroup languagesRadioGroup, @NonNull MaterialRadioButton polishButton,
      @NonNull MaterialRadioButton spanishButton) {
    this.rootView = rootView;
    this.englishButton = englishButton;
    this.germanButton = germanButton;
    this.languagesRadioGroup = languagesRadioGroup;
    this.polishButton = polishButton;
    this.spanishButton = spanishButton;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off here; the optional addView below does the attaching, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_change_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeLanguageBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run english, german, group, polish, spanish; the break leaves id on the first
    // one that failed, and getResourceName turns it into the readable name used in the message.
    missingId: {
      id = R.id.f_change_language_english_btn;
      MaterialRadioButton englishButton = ViewBindings.findChildViewById(rootView, id);
      if (englishButton == null) {
        break missingId;
      }

      id = R.id.f_change_language_german_btn;
      MaterialRadioButton germanButton = ViewBindings.findChildViewById(rootView, id);
      if (germanButton == null) {
        break missingId;
      }

      id = R.id.f_change_language_languages_list_rg;
      RadioGroup languagesRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (languagesRadioGroup == null) {
        break missingId;
      }

      id = R.id.f_change_language_polish_btn;
      MaterialRadioButton polishButton = ViewBindings.findChildViewById(rootView, id);
      if (polishButton == null) {
        break missingId;
      }

      id = R.id.f_change_language_spanish_btn;
      MaterialRadioButton spanishButton = ViewBindings.findChildViewById(rootView, id);
      if (spanishButton == null) {
        break missingId;
      }

      // This cast succeeds only when the root is a ScrollView.
      return new ChangeLanguageBinding((ScrollView) rootView, englishButton, germanButton,
          languagesRadioGroup, polishButton, spanishButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
