/*
 * Abstract data-binding base for the row inflated from recipes_feed_list_loading_row. It has no
 * view fields of its own and keeps a paging LoadState for a subclass to bind. It inflates the
 * layout through ViewDataBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.paging.LoadState;
import com.dalmedex.chefs.R;

public abstract class RecipesFeedListLoadingRowBinding extends ViewDataBinding {
  /**
   * No views are passed up, so anything the row shows is reached through getRoot or a subclass.
   */
  protected RecipesFeedListLoadingRowBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Nullable
  public LoadState getLoadingItem() {
    return loadingItem;
  }

  /**
   * Left to a subclass; getLoadingItem only reads the protected field.
   */
  public abstract void setLoadingItem(@Nullable LoadState loadingItem);

  /**
   * Null until set; LoadState comes from the AndroidX paging library.
   */
  @Nullable
  protected LoadState loadingItem;

  @NonNull
  public static RecipesFeedListLoadingRowBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Uses the default component. When attachToParent is true the root is added to parent, which
    // must then be non-null.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecipesFeedListLoadingRowBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent,
      @Nullable final Object component) {
    // inflateInternal returns the binding registered for this layout, cast to this type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.recipes_feed_list_loading_row, parent, attachToParent, component);
  }
}
