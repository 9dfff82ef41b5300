/*
 * Gives typed access to the set-tags dialog: two chip groups, for diets and for types, and a done
 * button. inflate builds the view tree, and bind resolves each child by id, throwing with the
 * resource name if one is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

import androidx.viewbinding.ViewBindings;

public final class DialogSetTagsBinding {
  private final LinearLayout rootView;

  public final ChipGroup dietsChipGroup;

  public final MaterialButton doneButton;

  public final ChipGroup typesChipGroup;

  private DialogSetTagsBinding(LinearLayout rootView, ChipGroup dietsChipGroup,
      MaterialButton doneButton, ChipGroup typesChipGroup) {
    this.rootView = rootView;
    this.dietsChipGroup = dietsChipGroup;
    this.doneButton = doneButton;
    this.typesChipGroup = typesChipGroup;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogSetTagsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_set_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout, or the cast at the return throws ClassCastException. An
   * absent child is reported before that cast is reached.
   */
  public static DialogSetTagsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.d_set_recipe_tags_diets_chip_group;
      ChipGroup dietsChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (dietsChipGroup == null) {
        break missingId;
      }

      id = R.id.d_set_recipe_tags_done_btn;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.d_set_recipe_tags_types_chip_group;
      ChipGroup typesChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (typesChipGroup == null) {
        break missingId;
      }

      return new DialogSetTagsBinding((LinearLayout) rootView, dietsChipGroup, doneButton,
          typesChipGroup);
    }
    // getResourceName turns the int id into its full package:type/name form, so the message shows
    // the layout's id name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
