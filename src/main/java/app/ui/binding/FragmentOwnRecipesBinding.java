/*
 * Abstract data-binding base for the own-recipes screen. It exposes the screen's views as public
 * final fields so fragment code can reach them without lookups, and keeps one bound flag,
 * mEmptyState, which the implementation turns into visibility changes. Instances come from
 * inflate, which gets the concrete binding for the own-recipes layout from the data-binding
 * library.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dalmedex.chefs.R;
import com.dalmedex.chefs.ui.main_activity.own_recipes_fragment.CustomRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.navigation.NavigationView;

public abstract class FragmentOwnRecipesBinding extends ViewDataBinding {
    public final AppBarLayout appBar;

    public final MaterialButton addRecipeButton;

    public final ImageView decorImage;

    public final CoordinatorLayout coordinatorLayout;

    public final DrawerLayout drawerLayout;

    public final MaterialButton inspireButton;

    public final NavigationView navView;

    /**
     * Recipe list whose visibility the implementation keeps opposite to the empty-state views.
     */
    public final CustomRecyclerView recipesList;

    public final ChipGroup tagsChipGroup;

    public final MaterialButtonToggleGroup toggleGroup;

    public final ImageView topDecorIv;

    public final TextView topDecorTv;

    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    public final View leftDecorView;

    public final ImageView topDecor2Iv;

    /**
     * Defaults to false. The base declares no setter for it, so it is changed through the
     * implementation's setEmptyState or setVariable.
     */
    protected boolean mEmptyState;

    /**
     * Each argument is stored unchanged in the matching public field. The implementation supplies
     * them from its mapped bindings array, so the parameter order here must match the casts there.
     */
    protected FragmentOwnRecipesBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayout appBar, MaterialButton addRecipeButton, ImageView decorImage,
            CoordinatorLayout coordinatorLayout, DrawerLayout drawerLayout,
            MaterialButton inspireButton, NavigationView navView, CustomRecyclerView recipesList,
            ChipGroup tagsChipGroup, MaterialButtonToggleGroup toggleGroup, ImageView topDecorIv,
            TextView topDecorTv, View leftDecorView, ImageView topDecor2Iv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.addRecipeButton = addRecipeButton;
        this.decorImage = decorImage;
        this.coordinatorLayout = coordinatorLayout;
        this.drawerLayout = drawerLayout;
        this.inspireButton = inspireButton;
        this.navView = navView;
        this.recipesList = recipesList;
        this.tagsChipGroup = tagsChipGroup;
        this.toggleGroup = toggleGroup;
        this.topDecorIv = topDecorIv;
        this.topDecorTv = topDecorTv;
        this.leftDecorView = leftDecorView;
        this.topDecor2Iv = topDecor2Iv;
    }

    public static FragmentOwnRecipesBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload that takes an explicit binding component; the three-argument form calls
     * it with the default component.
     */
    @Deprecated
    public static FragmentOwnRecipesBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        return inflateInternal(inflater, R.layout.fragment_own_recipes, root, attachToRoot,
                component);
    }
}
