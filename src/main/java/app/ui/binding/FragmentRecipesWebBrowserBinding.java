/*
 * View binding for the web-browser screen. inflate builds the layout, and bind looks up the
 * convert button, progress overlay and web view under the root, then stores them with the
 * CoordinatorLayout root. The lookups run in a fixed order inside a labeled block. The first one
 * that finds nothing breaks out, and that id's resource name goes into a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentRecipesWebBrowserBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton convertButton;

  @NonNull
  public final View progressOverlay;

  @NonNull
  public final WebView webView;

  private FragmentRecipesWebBrowserBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton convertButton, @NonNull View progressOverlay,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.convertButton = convertButton;
    this.progressOverlay = progressOverlay;
    this.webView = webView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecipesWebBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. The view is added to
    // parent afterwards when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_recipes_web_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecipesWebBrowserBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    // Each null result jumps past the return to the error path. Control never falls off the
    // block's end, because its last statement returns.
    missingId: {
      id = R.id.f_recipes_web_browser_convert_btn;
      MaterialButton convertButton = ViewBindings.findChildViewById(rootView, id);
      if (convertButton == null) {
        break missingId;
      }

      id = R.id.f_recipes_web_browser_progress_bar_overlay;
      View progressOverlay = ViewBindings.findChildViewById(rootView, id);
      if (progressOverlay == null) {
        break missingId;
      }

      id = R.id.f_recipes_web_browser_web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new FragmentRecipesWebBrowserBinding((CoordinatorLayout) rootView, convertButton,
          progressOverlay, webView);
    }
    // Turns the numeric id into its package:type/entry resource name. For example, a missing web
    // view is reported under the f_recipes_web_browser_web_view entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
