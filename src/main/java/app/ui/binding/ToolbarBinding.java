/*
 * Wraps a toolbar layout whose root is itself a Toolbar. The Toolbar is exposed twice, as rootView
 * and toolbar, along with a logo image, a navigation drawer button, a search view and a title
 * text. Only bind is offered, so the layout must be inflated or included elsewhere first. bind
 * looks the four children up in a fixed order and throws on the first one absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;

public final class ToolbarBinding {
  /**
   * The same object as toolbar, since both come from the single cast of the bound root.
   */
  private final Toolbar rootView;

  public final Toolbar toolbar;

  public final ImageView logoImage;

  public final MaterialButton navDrawerButton;

  public final SearchView searchView;

  public final TextView titleText;

  private ToolbarBinding(Toolbar rootView, Toolbar toolbar,
      ImageView logoImage, MaterialButton navDrawerButton,
      SearchView searchView, TextView titleText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.logoImage = logoImage;
    this.navDrawerButton = navDrawerButton;
    this.searchView = searchView;
    this.titleText = titleText;
  }

  public static ToolbarBinding bind(View rootView) {
    // The cast comes before any lookup, so a root that is not a Toolbar throws ClassCastException
    // even when every child is present.
    Toolbar toolbar = (Toolbar) rootView;
    int id;
    // id is updated before each lookup, so the exception names the first child not found, given as
    // its full resource name.
    missingId:
    {
      id = com.dalmedex.chefs.R.id.toolbar_logo_iv;
      ImageView logoImage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.dalmedex.chefs.R.id.toolbar_logo_iv);
      if (logoImage == null) {
        break missingId;
      }

      id = com.dalmedex.chefs.R.id.toolbar_nav_drawer_btn;
      MaterialButton navDrawerButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.dalmedex.chefs.R.id.toolbar_nav_drawer_btn);
      if (navDrawerButton == null) {
        break missingId;
      }

      id = com.dalmedex.chefs.R.id.toolbar_search_view;
      SearchView searchView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.dalmedex.chefs.R.id.toolbar_search_view);
      if (searchView == null) {
        break missingId;
      }

      id = com.dalmedex.chefs.R.id.toolbarTitleTv;
      TextView titleText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.dalmedex.chefs.R.id.toolbarTitleTv);
      if (titleText == null) {
        break missingId;
      }

      return new ToolbarBinding(toolbar, toolbar, logoImage, navDrawerButton, searchView,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
