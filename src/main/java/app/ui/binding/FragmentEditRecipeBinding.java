/*
 * Declares the data-binding holder for the fragment_edit_recipe layout: fifteen final view
 * references plus two bound variables, an EditRecipeViewModel and an int currentTab, whose setters
 * are left abstract. The constructor hands the binding component, root and local field count to
 * ViewDataBinding before it stores the views. Both inflate methods end in
 * ViewDataBinding.inflateInternal, which inflates the layout and returns the binding the
 * data-binding library maps to it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.dalmedex.chefs.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;

import app.editrecipe.EditRecipeViewModel;

public abstract class FragmentEditRecipeBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText descriptionInput;

  @NonNull
  public final MaterialCardView descriptionCard;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final ShapeableImageView noImageView;

  @NonNull
  public final MaterialCardView portionsCard;

  @NonNull
  public final MaterialCardView privacyCard;

  @NonNull
  public final MaterialCardView tagsCard;

  @NonNull
  public final ImageView removeImageIcon;

  @NonNull
  public final ImageView sourceLinkIcon;

  @NonNull
  public final MaterialCardView sourceCard;

  @NonNull
  public final TextView sourceText;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final MaterialCardView timeCard;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Protected storage for the bound view model; nothing in this class assigns it, so it stays null
   * until a subclass does.
   */
  protected EditRecipeViewModel viewModel;

  /**
   * Protected storage for the bound tab index; as an int it is 0 until something sets it.
   */
  protected int currentTab;

  protected FragmentEditRecipeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText descriptionInput, MaterialCardView descriptionCard, EditText nameInput,
      ShapeableImageView noImageView, MaterialCardView portionsCard, MaterialCardView privacyCard,
      MaterialCardView tagsCard, ImageView removeImageIcon, ImageView sourceLinkIcon,
      MaterialCardView sourceCard, TextView sourceText, ViewPager viewPager, ChipGroup chipGroup,
      MaterialCardView timeCard, TabLayout tabLayout) {
    // _localFieldCount sizes ViewDataBinding's table of observed fields; the views are stored only
    // after super returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionInput = descriptionInput;
    this.descriptionCard = descriptionCard;
    this.nameInput = nameInput;
    this.noImageView = noImageView;
    this.portionsCard = portionsCard;
    this.privacyCard = privacyCard;
    this.tagsCard = tagsCard;
    this.removeImageIcon = removeImageIcon;
    this.sourceLinkIcon = sourceLinkIcon;
    this.sourceCard = sourceCard;
    this.sourceText = sourceText;
    this.viewPager = viewPager;
    this.chipGroup = chipGroup;
    this.timeCard = timeCard;
    this.tabLayout = tabLayout;
  }

  public abstract void setViewModel(@Nullable EditRecipeViewModel viewModel);

  public abstract void setCurrentTab(int currentTab);

  @NonNull
  public static FragmentEditRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent() is null unless a default component was set; the result
    // is forwarded to the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal picks the binding class from the layout id, so the returned object is
    // whichever concrete binding matches fragment_edit_recipe.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_edit_recipe, root, attachToRoot, component);
  }

}
