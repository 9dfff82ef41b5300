/*
 * Declares the binding for a paging load-state row, with an error image and a progress bar, and
 * keeps the current LoadState in mState. A subclass implements setState and the view updates.
 * getState returns whatever was last stored, which is null before any call. Both inflate paths go
 * through inflateInternal with the loading layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.paging.LoadState;

import com.dalmedex.chefs.R;

public abstract class UserRecipesLoadingBinding extends ViewDataBinding {
  public final ImageView errorImage;

  public final ProgressBar progressBar;

  protected LoadState mState;

  protected UserRecipesLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView errorImage, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorImage = errorImage;
    this.progressBar = progressBar;
  }

  /**
   * UserRecipesLoadingBindingImpl stores the value in mState, marks it dirty and requests a
   * rebind.
   */
  public abstract void setState(LoadState state);

  public LoadState getState() {
    return mState;
  }

  public static UserRecipesLoadingBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserRecipesLoadingBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<UserRecipesLoadingBinding>inflateInternal(inflater, R.layout.user_recipes_loading_raw, root, attachToRoot, component);
  }

}
