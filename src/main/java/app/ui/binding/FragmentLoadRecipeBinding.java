/*
 * Binds the fragment_load_recipe layout, whose FrameLayout root has no bound children, so the
 * binding carries only that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmedex.chefs.R;

public final class FragmentLoadRecipeBinding {

  private final FrameLayout rootView;


  private FragmentLoadRecipeBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull 
  public static FragmentLoadRecipeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // addView, not the inflater, attaches the root so the FrameLayout is what gets bound;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_load_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull 
  public static FragmentLoadRecipeBinding bind(@NonNull View view) {
    // A null view throws here; a non-null view of another type throws ClassCastException at the
    // cast below.
    if (view == null) {
      throw new NullPointerException("rootView");
    }
    return new FragmentLoadRecipeBinding((FrameLayout) view);
  }
}
