/*
 * Binds the recipes feed layout, whose binding touches no view values. It locates the four views,
 * keeps the view model variable, and its binding pass only clears pending flags. Bit 0x2, set by
 * invalidateAll, is the only flag it ever sets, so hasPendingBindings is true from construction
 * until the first pass runs.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.recipes.feed.RecipesFeedViewModel;

public class FragmentRecipesFeedBindingImpl extends FragmentRecipesFeedBinding  {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three views are found by id into slots 1 to 3; slot 0 is the tagged root, the
        // SwipeRefreshLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dalmedex.chefs.R.id.RecipesRv, 1);
        sViewsWithIds.put(com.dalmedex.chefs.R.id.loadRecipesProgressBar, 2);
        sViewsWithIds.put(com.dalmedex.chefs.R.id.reloadLl, 3);
    }

    public FragmentRecipesFeedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    /**
     * Zero observed local fields are declared, which is why onFieldChange has no cases.
     */
    private FragmentRecipesFeedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.swipeRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable RecipesFeedViewModel viewModel) {
        // Only stores the view model: no flag is set and no rebind is requested, since
        // executeBindings writes nothing that depends on it.
        this.mViewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        // nothing is bound here; only the pending flags are cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 10 is the same variable id that FragmentRecipeDetailsBindingImpl uses for its view
        // model; any other id returns false.
        if (10 == variableId) {
            setViewModel((RecipesFeedViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
