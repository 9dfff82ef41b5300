/*
 * Declares the data-bound holder for the user settings screen. It keeps a UserSettingsViewModel in
 * a protected field and exposes the screen's buttons, account card and scroll view. A concrete
 * subclass supplies setModel and the binding logic, and the static inflate methods build the
 * binding through ViewDataBinding.inflateInternal for the user settings layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.ui.user_settings.UserSettingsViewModel;

public abstract class FragmentUserSettingsBinding extends ViewDataBinding {
  /**
   * Assigned through a subclass's setModel and read when the subclass refreshes the views.
   */
  protected UserSettingsViewModel model;

  public final MaterialButton changeLanguageBtn;

  public final MaterialButton changePasswordBtn;

  public final MaterialButton feedbackBtn;

  public final MaterialButton languagePreferencesBtn;

  public final MaterialButton librariesBtn;

  public final MaterialCardView accountCard;

  public final MaterialButton accountBtn;

  public final MaterialButton privacyPolicyBtn;

  public final MaterialButton rateBtn;

  public final MaterialButton recommendAppBtn;

  public final ScrollView scrollView;

  public final MaterialButton termsConditionsBtn;

  /**
   * _localFieldCount goes to the base class as the number of observable fields this binding
   * tracks; the remaining arguments are stored as given.
   */
  protected FragmentUserSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton changeLanguageBtn, MaterialButton changePasswordBtn,
      MaterialButton feedbackBtn, MaterialButton languagePreferencesBtn,
      MaterialButton librariesBtn, MaterialCardView accountCard, MaterialButton accountBtn,
      MaterialButton privacyPolicyBtn, MaterialButton rateBtn, MaterialButton recommendAppBtn,
      ScrollView scrollView, MaterialButton termsConditionsBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changeLanguageBtn = changeLanguageBtn;
    this.changePasswordBtn = changePasswordBtn;
    this.feedbackBtn = feedbackBtn;
    this.languagePreferencesBtn = languagePreferencesBtn;
    this.librariesBtn = librariesBtn;
    this.accountCard = accountCard;
    this.accountBtn = accountBtn;
    this.privacyPolicyBtn = privacyPolicyBtn;
    this.rateBtn = rateBtn;
    this.recommendAppBtn = recommendAppBtn;
    this.scrollView = scrollView;
    this.termsConditionsBtn = termsConditionsBtn;
  }

  public abstract void setModel(UserSettingsViewModel model);

  public static FragmentUserSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses whatever component was registered through DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal is generic, so its result is returned as this binding type without an
    // explicit cast.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_user_settings, root, attachToRoot, component);
  }

}
