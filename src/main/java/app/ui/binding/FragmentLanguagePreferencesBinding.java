/*
 * Binds the language preferences screen: a ScrollView root holding four checkboxes for English,
 * German, Polish and Spanish. inflate gives the root layout parameters from the optional parent
 * and hands it to bind. bind looks up the checkboxes one by one and either builds the binding with
 * all four or throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmedex.chefs.R;
import com.google.android.material.checkbox.MaterialCheckBox;

import androidx.viewbinding.ViewBindings;

public final class FragmentLanguagePreferencesBinding {

  private final ScrollView rootView;

  @NonNull 
  public final MaterialCheckBox englishCheck;

  @NonNull 
  public final MaterialCheckBox germanCheck;

  @NonNull 
  public final MaterialCheckBox polishCheck;

  @NonNull 
  public final MaterialCheckBox spanishCheck;


  private FragmentLanguagePreferencesBinding(@NonNull ScrollView rootView,
      @NonNull MaterialCheckBox englishCheck, @NonNull MaterialCheckBox germanCheck, @NonNull MaterialCheckBox polishCheck,
      @NonNull MaterialCheckBox spanishCheck) {
    this.rootView = rootView;
    this.englishCheck = englishCheck;
    this.germanCheck = germanCheck;
    this.polishCheck = polishCheck;
    this.spanishCheck = spanishCheck;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull 
  public static FragmentLanguagePreferencesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the ScrollView; addView then attaches it
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_language_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull 
  public static FragmentLanguagePreferencesBinding bind(@NonNull View view) {
    int viewId;
    // Each id is stored in viewId just before its lookup, so after a break the error names that
    // id; with only the Spanish box absent, the first three lookups succeed and the message names
    // the Spanish id.
    missingId: {
      viewId = R.id.f_language_preferences_english_btn;
      MaterialCheckBox englishCheck = ViewBindings.findChildViewById(view, R.id.f_language_preferences_english_btn);
      if (englishCheck == null) break missingId;
      viewId = R.id.f_language_preferences_german_btn;
      MaterialCheckBox germanCheck = ViewBindings.findChildViewById(view, R.id.f_language_preferences_german_btn);
      if (germanCheck == null) break missingId;
      viewId = R.id.f_language_preferences_polish_btn;
      MaterialCheckBox polishCheck = ViewBindings.findChildViewById(view, R.id.f_language_preferences_polish_btn);
      if (polishCheck == null) break missingId;
      viewId = R.id.f_language_preferences_spanish_btn;
      MaterialCheckBox spanishCheck = ViewBindings.findChildViewById(view, R.id.f_language_preferences_spanish_btn);
      if (spanishCheck == null) break missingId;
      // The cast to ScrollView runs after all four lookups, so a wrong root type surfaces as
      // ClassCastException only when every child was found.
      return new FragmentLanguagePreferencesBinding((ScrollView) view, englishCheck, germanCheck, polishCheck, spanishCheck);
    }
    throw missingView(view, viewId);
  }

  private static NullPointerException missingView(View view, int viewId) {
      return new NullPointerException(
          "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
  }
}
