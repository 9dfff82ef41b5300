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

/**
 * Base for an instruction header row holding an editable text and an icon; subclasses bind the
 * Instruction.
 */
public abstract class EditRecipeInstructionHeaderItemBinding extends ViewDataBinding {
  protected Instruction viewModel;

  @NonNull
  public final SelectableEditText instructionEditText;

  @NonNull
  public final ImageView headerIcon;

  protected EditRecipeInstructionHeaderItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SelectableEditText instructionEditText, ImageView headerIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.instructionEditText = instructionEditText;
    this.headerIcon = headerIcon;
  }

  /**
   * The instruction is held in viewModel; what happens on set depends on the subclass.
   */
  public abstract void setViewModel(@Nullable Instruction viewModel);

  @NonNull
  public static EditRecipeInstructionHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component set for the app.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditRecipeInstructionHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns a binding for edit_recipe_instruction_header_item with its views already looked up.
    return ViewDataBinding.<EditRecipeInstructionHeaderItemBinding>inflateInternal(inflater, R.layout.edit_recipe_instruction_header_item, root, attachToRoot, component);
  }
}
