/*
 * Wraps a FrameLayout with no child views to look up, so bind only checks for null and casts;
 * SearchWebRecipesTabBinding uses it for its included empty-state view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public final class EmptyStateBinding {
  @NonNull
  private final FrameLayout rootView;

  private EmptyStateBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EmptyStateBinding((FrameLayout) rootView);
  }
}
