/*
 * Declares the views of the instruction header row: an editable instruction text and a move icon,
 * plus the Instruction the row shows. The binding logic lives in a subclass that implements
 * setItem. Both inflate overloads end in inflateInternal with the header layout id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.query.Instruction;

import com.dalmedex.chefs.R;
import com.dalmedex.chefs.util.views.SelectableEditText;

public abstract class EditRecipeInstructionHeaderItemBinding extends ViewDataBinding {
  /**
   * Set by the subclass's setItem and null until then.
   */
  protected Instruction item;

  @NonNull
  public final SelectableEditText instructionEditText;

  @NonNull
  public final ImageView moveIcon;

  /**
   * The component, root and local field count go straight to ViewDataBinding. The two views stay
   * fixed for the binding's whole life.
   */
  protected EditRecipeInstructionHeaderItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SelectableEditText instructionEditText, ImageView moveIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.instructionEditText = instructionEditText;
    this.moveIcon = moveIcon;
  }

  /**
   * The instruction is held in item; what happens on set depends on the subclass.
   */
  public abstract void setItem(@Nullable Instruction item);

  @NonNull
  public static EditRecipeInstructionHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil currently holds, so this matches calling the
    // deprecated overload with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditRecipeInstructionHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EditRecipeInstructionHeaderItemBinding>inflateInternal(inflater, R.layout.edit_recipe_instruction_header_item, root, attachToRoot, component);
  }
}
