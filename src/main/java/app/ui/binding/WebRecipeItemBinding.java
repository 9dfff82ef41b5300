/*
 * Abstract binding for a web recipe card, exposing an image plus title and URL text views, and
 * holding the WebRecipe as a bindable value that the implementation renders. The three-argument
 * inflate uses the default component, and both overloads inflate web_recipe_item through
 * inflateInternal.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.query.WebRecipe;
import com.dalmedex.chefs.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public abstract class WebRecipeItemBinding extends ViewDataBinding {

    public static WebRecipeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WebRecipeItemBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return inflateInternal(inflater, R.layout.web_recipe_item, parent, attachToParent, component);
    }
    
    public final MaterialTextView titleView;
    public final MaterialTextView urlView;
    
    public final ShapeableImageView image;
    
    /**
     * Written by the implementation's setItem; getItem returns it as is, null included.
     */
    @Bindable
    protected WebRecipe mItem;
    
    /**
     * The views come from the implementation's mapped array in the order image, title, URL.
     */
    protected WebRecipeItemBinding(Object component, View root, int fieldCount, ShapeableImageView image,
                                   MaterialTextView titleView, MaterialTextView urlView) {
        super(component, root, fieldCount);
        this.image = image;
        this.titleView = titleView;
        this.urlView = urlView;
    }
    
    public abstract void setItem(@Nullable WebRecipe item);
    
    @Nullable
    public WebRecipe getItem() {
        // Returns null before any item has been set.
        return mItem;
    }
}
