/*
 * Gives typed access to the main activity layout's bottom navigation bar, fragment container and
 * toolbar, with the toolbar's own children wrapped in a nested ToolbarBinding. Both inflate
 * overloads end in bind, which can also be called on a root inflated elsewhere. bind either
 * returns a complete binding or throws, naming the first required view it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;

import com.dalmedex.chefs.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final BottomNavigationView bottomNavView;

    @NonNull
    public final FragmentContainerView mainFragmentHost;

    @NonNull
    public final ToolbarBinding toolbarBinding;

    private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
            @NonNull BottomNavigationView bottomNavView,
            @NonNull FragmentContainerView mainFragmentHost,
            @NonNull ToolbarBinding toolbarBinding) {
        this.rootView = rootView;
        this.bottomNavView = bottomNavView;
        this.mainFragmentHost = mainFragmentHost;
        this.toolbarBinding = toolbarBinding;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, and attaching is done by hand below, so
        // parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a failed lookup it still names that view; for
        // example, a root holding bottomNavView but no mainFragmentHost fails with the resource
        // name of mainFragmentHost.
        String missingId;
        int id;

        id = R.id.bottomNavView;
        BottomNavigationView bottomNavView = ViewBindings.findChildViewById(rootView, R.id.bottomNavView);
        if (bottomNavView != null) {
            id = R.id.mainFragmentHost;
            FragmentContainerView mainFragmentHost = ViewBindings.findChildViewById(rootView, R.id.mainFragmentHost);
            if (mainFragmentHost != null) {
                id = R.id.toolbar;
                View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                if (toolbar != null) {
                    ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);
                    // The root itself must be a CoordinatorLayout, or this cast throws
                    // ClassCastException.
                    return new ActivityMainBinding((CoordinatorLayout) rootView, bottomNavView, mainFragmentHost, toolbarBinding);
                }
            }
        }
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
