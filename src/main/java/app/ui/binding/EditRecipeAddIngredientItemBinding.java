/*
 * Binds one ingredient row in the recipe editor, whose root must be a MaterialCardView holding a
 * description TextView, a header checkbox and an EditText. bind looks the three children up in
 * that order and throws a NullPointerException naming the first one missing, so a constructed
 * binding never has a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalmedex.chefs.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

import androidx.viewbinding.ViewBindings;

public final class EditRecipeAddIngredientItemBinding {

  private final MaterialCardView rootView;

  /**
   * Same object as the root; bind passes the cast root view for both rootView and cardView.
   */
  @NonNull 
  public final MaterialCardView cardView;

  @NonNull 
  public final TextView descriptionText;

  @NonNull 
  public final EditText itemInput;

  @NonNull 
  public final MaterialCheckBox headerCheck;


  private EditRecipeAddIngredientItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView descriptionText, @NonNull MaterialCheckBox headerCheck, @NonNull MaterialCardView cardView,
      @NonNull EditText itemInput) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.headerCheck = headerCheck;
    this.cardView = cardView;
    this.itemInput = itemInput;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull 
  public static EditRecipeAddIngredientItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; addView attaches the root separately so it is
    // the view that gets bound, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.edit_recipe_add_ingredient_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull 
  public static EditRecipeAddIngredientItemBinding bind(@NonNull View view) {
    int viewId;
    missingId: {
      viewId = R.id.f_edit_recipe_add_ingredient_description_tv;
      TextView descriptionText = ViewBindings.findChildViewById(view, R.id.f_edit_recipe_add_ingredient_description_tv);
      if (descriptionText == null) break missingId;
      viewId = R.id.f_edit_recipe_add_ingredient_header_mcb;
      MaterialCheckBox headerCheck = ViewBindings.findChildViewById(view, R.id.f_edit_recipe_add_ingredient_header_mcb);
      if (headerCheck == null) break missingId;
      // The cast happens before the EditText lookup, so a root of another type fails with
      // ClassCastException even when the input is missing.
      MaterialCardView cardView = (MaterialCardView) view;
      viewId = R.id.f_edit_recipe_add_ingredients_list_item_et;
      EditText itemInput = ViewBindings.findChildViewById(view, R.id.f_edit_recipe_add_ingredients_list_item_et);
      if (itemInput == null) break missingId;
      return new EditRecipeAddIngredientItemBinding(cardView, descriptionText, headerCheck, cardView, itemInput);
    }
    throw missingView(view, viewId);
  }

  private static NullPointerException missingView(View view, int viewId) {
      // getResourceName turns the numeric id into its package-qualified resource name for the
      // message.
      return new NullPointerException(
          "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
  }
}
