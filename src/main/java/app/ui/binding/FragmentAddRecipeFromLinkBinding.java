/*
 * Gives typed access to the views of the add-recipe-from-link screen, whose root is a ScrollView:
 * an ad container, a clipboard icon, a convert button, error text, a link field and a progress
 * bar. inflate creates the layout, attaches it to the parent if asked, and hands the root to bind.
 * bind finds each child by id in a fixed order and throws with the resource name of the first one
 * that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBindings;

public final class FragmentAddRecipeFromLinkBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as a ScrollView.
   */
  private final ScrollView rootView;

  public final FrameLayout adContainer;

  public final ImageView clipboardIv;

  public final MaterialButton convertBtn;

  public final MaterialTextView errorTv;

  public final EditText linkEt;

  public final ProgressBar progressBar;

  private FragmentAddRecipeFromLinkBinding(ScrollView rootView,
      FrameLayout adContainer, ImageView clipboardIv,
      MaterialButton convertBtn, MaterialTextView errorTv,
      EditText linkEt, ProgressBar progressBar) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.clipboardIv = clipboardIv;
    this.convertBtn = convertBtn;
    this.errorTv = errorTv;
    this.linkEt = linkEt;
    this.progressBar = progressBar;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentAddRecipeFromLinkBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view to parent only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_add_recipe_from_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAddRecipeFromLinkBinding bind(View rootView) {
    int id;
    // Lookups run in declaration order; the first null result breaks out with id still holding
    // that view's id, which the code after the block turns into a resource name.
    missingId: {
      id = R.id.f_add_recipe_link_ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.f_add_recipe_link_clipboard_iv;
      ImageView clipboardIv = ViewBindings.findChildViewById(rootView, id);
      if (clipboardIv == null) {
        break missingId;
      }

      id = R.id.f_add_recipe_link_convert_btn;
      MaterialButton convertBtn = ViewBindings.findChildViewById(rootView, id);
      if (convertBtn == null) {
        break missingId;
      }

      id = R.id.f_add_recipe_link_error_tv;
      MaterialTextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.f_add_recipe_link_et;
      EditText linkEt = ViewBindings.findChildViewById(rootView, id);
      if (linkEt == null) {
        break missingId;
      }

      id = R.id.f_add_recipe_link_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reaching this line means all six children were found; the cast still requires the root to
      // be a ScrollView.
      return new FragmentAddRecipeFromLinkBinding((ScrollView) rootView, adContainer, clipboardIv,
          convertBtn, errorTv, linkEt, progressBar);
    }
    // getResourceName turns the id into its package:type/name form for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
