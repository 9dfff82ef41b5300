/*
 * Implements the web recipe card binding: it maps the card root, an initial text, the image and
 * the title and URL texts, and renders a WebRecipe into them. setItem sets bit 1 and invalidateAll
 * sets bit 2. executeBindings copies and clears the bits; if either is set, it reads the initial,
 * URL, title and supported flag from the item and writes all four views together.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.Converters;
import adapters.ImageBindingAdapter;
import app.query.WebRecipe;
import com.dalmedex.chefs.R;
import com.dalmedex.chefs.model.launch_strategy.WebsiteUrl;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

public class WebRecipeItemBindingImpl extends WebRecipeItemBinding  {

    @Nullable
    private static final SparseIntArray viewIds;
    static {
        viewIds = null;
    }

    @NonNull
    private final MaterialCardView cardView;
    @NonNull
    private final TextView initialText;
    /**
     * Starts with all bits set, then the constructor's invalidateAll replaces the value with 2.
     */
    private long dirtyFlags = -1L;

    public WebRecipeItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for five views; the constructor takes them by slot: 0 card, 1 image, 2
        // initial text, 3 title, 4 URL.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewIds));
    }

    private WebRecipeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ShapeableImageView) bindings[1], (MaterialTextView) bindings[3], (MaterialTextView) bindings[4]);
        this.cardView = (MaterialCardView)bindings[0];
        this.cardView.setTag(null);
        this.initialText = (TextView)bindings[2];
        this.initialText.setTag(null);
        this.image.setTag(null);
        this.titleView.setTag(null);
        this.urlView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable WebRecipe item) {
        this.mItem = item;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // setVariable routes the same id, 11, back to setItem.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits in one locked block keeps a setItem made during the pass
        // pending for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        WebRecipe item = this.mItem;
        String itemUrlInitial = null;
        String itemTitle = null;
        String itemUrlUrl = null;
        WebsiteUrl itemUrl = null;
        boolean itemSupported = false;
        int imageColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item every string stays null and itemSupported stays false, so all
                // three texts are cleared and the image gets the non-supported color.
                if (item != null) {
                    itemUrlInitial = item.getUrlInitial();
                    itemUrl = item.getWebsiteUrl();
                    itemSupported = item.isSupported();
                    itemTitle = item.getTitle();
                }

                if((dirtyFlags & 0x3L) != 0) {
                    if(itemSupported) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                // A null WebsiteUrl yields a null URL text instead of a NullPointerException.
                itemUrlUrl = (itemUrl != null) ? itemUrl.getUrl() : null;
                // supported recipes get the accent color, others the divider color
                imageColor = ViewDataBinding.getColorFromResource(this.image,
                        itemSupported ? R.color.accent : R.color.divider);
        }
        // Both bits share mask 0x3, so each update rewrites all four views at once with no
        // per-field skipping.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.initialText, itemUrlInitial);
            // The resolved color int is wrapped into a ColorStateList before
            // ImageBindingAdapter.setColor receives it.
            ImageBindingAdapter.setColor(this.image, Converters.convertColorToColorStateList(imageColor));
            TextViewBindingAdapter.setText(this.titleView, itemTitle);
            TextViewBindingAdapter.setText(this.urlView, itemUrlUrl);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, telling the caller this binding has no such variable.
        if (11 == variableId) {
            setItem((WebRecipe) variable);
        } else {
            return false;
        }
        return true;
    }
}
