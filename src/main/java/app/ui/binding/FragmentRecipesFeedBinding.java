/*
 * Declares the view handles and the view model variable for the recipes feed layout, leaving the
 * binding logic to the implementing subclass. Both inflate overloads go through inflateInternal
 * with the feed layout id; the three-argument one supplies DataBindingUtil's default component.
 * The four view fields are final and set once by the subclass constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.recipes.feed.RecipesFeedViewModel;

import com.dalmedex.chefs.R;

public abstract class FragmentRecipesFeedBinding extends ViewDataBinding {
  /**
   * Holds whatever the subclass's setViewModel stores; getViewModel returns it, or null until one
   * is set.
   */
  protected RecipesFeedViewModel mViewModel;

  @NonNull
  public final RecyclerView recipesRecyclerView;

  @NonNull
  public final LinearLayout loadingProgress;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout reloadLayout;

  protected FragmentRecipesFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recipesRecyclerView, LinearLayout loadingProgress,
      SwipeRefreshLayout swipeRefreshLayout, LinearLayout reloadLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recipesRecyclerView = recipesRecyclerView;
    this.loadingProgress = loadingProgress;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.reloadLayout = reloadLayout;
  }

  public abstract void setViewModel(@Nullable RecipesFeedViewModel viewModel);

  @Nullable
  public RecipesFeedViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Calling this matches the deprecated overload given DataBindingUtil's current default
   * component.
   */
  @NonNull
  public static FragmentRecipesFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component is handed unchanged to inflateInternal together with the feed layout id and may
   * be null.
   */
  @NonNull
  @Deprecated
  public static FragmentRecipesFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRecipesFeedBinding>inflateInternal(inflater, R.layout.fragment_recipes_feed, root, attachToRoot, component);
  }
}
