/*
 * Abstract data-binding base for an editable instruction row. It holds the row's edit text and
 * move icon and keeps the bound Instruction for a subclass to read. It inflates the
 * edit_recipe_instruction_item layout through ViewDataBinding, which returns the binding
 * registered for that layout.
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

public abstract class EditRecipeInstructionItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView moveIcon;

  @NonNull
  public final SelectableEditText text;

  /**
   * The subclass constructor passes both views in already cast. The local field count goes to
   * ViewDataBinding unchanged.
   */
  protected EditRecipeInstructionItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SelectableEditText text, ImageView moveIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
    this.moveIcon = moveIcon;
  }

  public abstract void setInstruction(@Nullable Instruction instruction);

  /**
   * Written by the subclass's setInstruction and read back when its bindings execute; null until
   * then.
   */
  @Nullable
  protected Instruction instruction;

  @NonNull
  public static EditRecipeInstructionItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Uses the default DataBindingComponent. When attachToParent is true the inflated root is
    // added to parent, so parent must then be non-null.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditRecipeInstructionItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent,
      @Nullable final Object component) {
    // inflateInternal inflates the layout and returns the binding registered for it, cast to this
    // type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.edit_recipe_instruction_item, parent, attachToParent, component);
  }
}
