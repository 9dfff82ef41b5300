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

/**
 * Base binding for fragment_edit_recipe; it exposes the views directly and leaves the view model
 * and current tab to a generated subclass.
 */
public abstract class FragmentEditRecipeBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final MaterialCardView searchCard;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final ShapeableImageView recipeImage;

  @NonNull
  public final MaterialCardView firstCard;

  @NonNull
  public final MaterialCardView secondCard;

  @NonNull
  public final MaterialCardView thirdCard;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final MaterialCardView titleCard;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final MaterialCardView saveCard;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Null until setViewModel is called.
   */
  protected EditRecipeViewModel viewModel;

  /**
   * An int field defaults to 0 until setCurrentTab is called.
   */
  protected int currentTab;

  /**
   * The layout's views arrive already resolved from the subclass; this constructor only stores
   * them.
   */
  protected FragmentEditRecipeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText searchInput, MaterialCardView searchCard, EditText nameInput,
      ShapeableImageView recipeImage, MaterialCardView firstCard, MaterialCardView secondCard,
      MaterialCardView thirdCard, ImageView leftIcon, ImageView rightIcon,
      MaterialCardView titleCard, TextView titleText, ViewPager viewPager, ChipGroup chipGroup,
      MaterialCardView saveCard, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchInput = searchInput;
    this.searchCard = searchCard;
    this.nameInput = nameInput;
    this.recipeImage = recipeImage;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.thirdCard = thirdCard;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.titleCard = titleCard;
    this.titleText = titleText;
    this.viewPager = viewPager;
    this.chipGroup = chipGroup;
    this.saveCard = saveCard;
    this.tabLayout = tabLayout;
  }

  public abstract void setViewModel(@Nullable EditRecipeViewModel viewModel);

  public abstract void setCurrentTab(int currentTab);

  @NonNull
  public static FragmentEditRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object component) {
    // Returns the concrete subclass created for this layout; attaching follows attachToRoot.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_edit_recipe, root, attachToRoot, component);
  }

}
