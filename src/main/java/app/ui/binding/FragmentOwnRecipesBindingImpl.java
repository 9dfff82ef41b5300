/*
 * Concrete binding for the own-recipes screen that switches between the recipe list and the
 * empty-state decorations. setEmptyState stores the flag, sets dirty bit 1 and requests a rebind;
 * invalidateAll sets bit 2. executeBindings then takes and clears the bits under the lock. When
 * either bit was set, it shows the list and hides the decoration views, or the reverse.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dalmedex.chefs.R;
import com.dalmedex.chefs.ui.main_activity.own_recipes_fragment.CustomRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.navigation.NavigationView;

public class FragmentOwnRecipesBindingImpl extends FragmentOwnRecipesBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Eleven views are located by id into slots 5 to 15 of the sixteen-slot bindings array.
        // Slots 0 to 4 hold the drawer root, the decor image, a LinearLayout, the recipe list and
        // a plain View, which the constructor takes by position.
        sViewsWithIds.put(R.id.fSylaTroCl, 5);
        sViewsWithIds.put(R.id.fSylaTroAbl, 6);
        sViewsWithIds.put(R.id.fSylaTroTopDecorTv, 7);
        sViewsWithIds.put(R.id.fSylaTroTopDecorIv, 8);
        sViewsWithIds.put(R.id.fUserRecipesTopDecor2Iv, 9);
        sViewsWithIds.put(R.id.fSylaTroAddRecipeBtn, 10);
        sViewsWithIds.put(R.id.fSylaTroInspireBtn, 11);
        sViewsWithIds.put(R.id.fUserRecipesLeftDecorIv, 12);
        sViewsWithIds.put(R.id.fSylaTroNavView, 13);
        sViewsWithIds.put(R.id.fSylaTroToggleGroup, 14);
        sViewsWithIds.put(R.id.fSylaTroTagsChipGroup, 15);
    }

    /**
     * Bit 1 marks a changed flag and bit 2 a full invalidation; -1 marks every bit until the
     * constructor's invalidateAll sets it to 2.
     */
    private long mDirtyFlags = -1L;

    /**
     * Slot 4, a view with no public field whose visibility follows the empty state.
     */
    private final View mboundView1;

    private final LinearLayout mboundView2;

    public FragmentOwnRecipesBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }

    private FragmentOwnRecipesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppBarLayout) bindings[6],
                (MaterialButton) bindings[10], (ImageView) bindings[1],
                (CoordinatorLayout) bindings[5], (DrawerLayout) bindings[0],
                (MaterialButton) bindings[11], (NavigationView) bindings[13],
                (CustomRecyclerView) bindings[3], (ChipGroup) bindings[15],
                (MaterialButtonToggleGroup) bindings[14], (ImageView) bindings[8],
                (TextView) bindings[7], (View) bindings[12], (ImageView) bindings[9]);
        this.decorImage.setTag(null);
        this.drawerLayout.setTag(null);
        this.recipesList.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView1 = (View) bindings[4];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 3 is accepted. The value is unboxed to boolean, so null throws
        // NullPointerException and any other type throws ClassCastException.
        if (3 == variableId) {
            setEmptyState((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setEmptyState(boolean emptyState) {
        this.mEmptyState = emptyState;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        boolean emptyState = mEmptyState;

        // Zero equals View.VISIBLE. These defaults are applied only when a dirty bit is set, and
        // in that case they are overwritten first.
        int emptyStateVisibility = 0;

        int recipesListVisibility = 0;
        if ((dirtyFlags & 3L) != 0) {
            if ((dirtyFlags & 3L) != 0) {
                if (emptyState) {
                    dirtyFlags |= 8L;
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 4L;
                    dirtyFlags |= 16L;
                }
            }
            // Both visibilities come from the one flag, so exactly one group shows. With
            // emptyState true, the decor image, mboundView2 and mboundView1 become VISIBLE and the
            // list becomes GONE. With false, which is the value on the first pass after
            // invalidateAll, the list is VISIBLE and those three views are GONE.
            emptyStateVisibility = emptyState ? View.VISIBLE : View.GONE;
            recipesListVisibility = emptyState ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 3L) != 0) {
            this.decorImage.setVisibility(emptyStateVisibility);
            this.recipesList.setVisibility(recipesListVisibility);
            this.mboundView2.setVisibility(emptyStateVisibility);
            this.mboundView1.setVisibility(emptyStateVisibility);
        }
    }
}
