/*
 * Implements the user settings binding. On each pass it reads the name, email, attributes and
 * isNotPrivate flag from the UserSettingsViewModel and turns them into text and visibility for the
 * account card, the account button and four views held only here. Nothing is observed (local field
 * count 0), so the views change only when setModel or invalidateAll schedules a pass. Both methods
 * set a bit in mDirtyFlags under this object's lock, and executeBindings takes and clears those
 * bits before reading the model.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.dalmedex.chefs.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.ui.user_settings.UserSettingsViewModel;

public class FragmentUserSettingsBindingImpl extends FragmentUserSettingsBinding {

    /**
     * Views with no expressions, in slots 7 to 15 of the binding array; slots 0 to 6 are the views
     * that receive values, and they are located by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.f_user_settings_rate_btn, 7);
        sViewsWithIds.put(R.id.f_user_settings_language_preferences_btn, 8);
        sViewsWithIds.put(R.id.f_user_settings_feedback_btn, 9);
        sViewsWithIds.put(R.id.f_user_settings_recommend_app_btn, 10);
        sViewsWithIds.put(R.id.f_user_settings_change_password_btn, 11);
        sViewsWithIds.put(R.id.f_user_settings_change_language_btn, 12);
        sViewsWithIds.put(R.id.f_user_settings_privacy_policy_btn, 13);
        sViewsWithIds.put(R.id.f_user_settings_terms_conditions_btn, 14);
        sViewsWithIds.put(R.id.f_user_settings_libraries_btn, 15);
    }
    // views
    private final LinearLayout mboundView1;
    /**
     * mboundView2 shows the name and mboundView3 the email; for mboundView1 and mboundView5, only
     * visibility is bound.
     */
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final LinearLayout mboundView5;

    /**
     * Starts at -1 so hasPendingBindings stays true until invalidateAll sets the first real bit;
     * 0x1 means a new model and 0x2 a full invalidation.
     */
    private long mDirtyFlags = -1;
    public FragmentUserSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    private FragmentUserSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the ScrollView root; the other arguments pick the button and card slots that
        // the base class stores by name.
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[12]
            , (MaterialButton) bindings[11]
            , (MaterialButton) bindings[9]
            , (MaterialButton) bindings[8]
            , (MaterialButton) bindings[15]
            , (MaterialCardView) bindings[4]
            , (MaterialButton) bindings[6]
            , (MaterialButton) bindings[13]
            , (MaterialButton) bindings[7]
            , (MaterialButton) bindings[10]
            , (ScrollView) bindings[0]
            , (MaterialButton) bindings[14]
            );
        this.accountCard.setTag(null);
        this.accountBtn.setTag(null);
        this.scrollView.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    /**
     * Always false, because with a field count of 0 no observable is registered and no change
     * notification can arrive.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setModel(UserSettingsViewModel object) {
        model = object;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies variable id 10, the id that setVariable routes here.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits with 0x2 alone.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // variable declarations
        String modelName = null;
        int modelAttributesIsNotNullViewGONEViewVISIBLE = 0;
        int modelNotPrivateViewVISIBLEViewGONE = 0;
        boolean modelAttributesIsNotNull = false;
        int modelAttributesIsNotNullViewVISIBLEViewGONE = 0;
        boolean modelNotPrivate = false;
        String modelEmail = null;
        boolean modelEmailIsEmpty = false;
        int modelEmailIsEmptyViewGONEViewVISIBLE = 0;
        Object modelAttributes = null;

        // Taking and clearing the flags under the lock lets a setModel call made during this pass
        // schedule a new pass rather than be lost.
        synchronized (this) {
            // check if dirty flags is set and reassign it
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserSettingsViewModel model = this.model;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model leaves attributes and email null and isNotPrivate false. After the
            // pass, the account card and email view are visible, while the account button,
            // mboundView1 and mboundView5 are gone.
            if (model != null) {
                // read model.getAttributes()
                modelAttributes = model.getAttributes();
                // read model.getName()
                modelName = model.getName();
                // read model.isNotPrivate()
                modelNotPrivate = model.isNotPrivate();
                // read model.getEmail()
                modelEmail = model.getEmail();
            }
        if((dirtyFlags & 0x3L) != 0) {
            if(modelNotPrivate) {
                    dirtyFlags |= 0x200L;
            } else {
                    dirtyFlags |= 0x100L;
            }
        }
            // read (model.getAttributes() != null)
            modelAttributesIsNotNull = (modelAttributes) != (null);
            // read model.isNotPrivate() ? View.VISIBLE : View.GONE
            modelNotPrivateViewVISIBLEViewGONE = ((modelNotPrivate) ? (View.VISIBLE) : (View.GONE));
        if((dirtyFlags & 0x3L) != 0) {
            if(modelAttributesIsNotNull) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
            }
        }
            // The isEmpty test runs only for a non-null email; a null email counts as not empty.
            if (modelEmail != null) {
                // read model.getEmail().isEmpty()
                modelEmailIsEmpty = (modelEmail.isEmpty());
            }
        if((dirtyFlags & 0x3L) != 0) {
            if(modelEmailIsEmpty) {
                    dirtyFlags |= 0x8L;
            } else {
                    dirtyFlags |= 0x4L;
            }
        }
            // read (model.getAttributes() != null) ? View.VISIBLE : View.GONE
            modelAttributesIsNotNullViewVISIBLEViewGONE = ((modelAttributesIsNotNull) ? (View.VISIBLE) : (View.GONE));
            // read (model.getAttributes() != null) ? View.GONE : View.VISIBLE
            modelAttributesIsNotNullViewGONEViewVISIBLE = ((modelAttributesIsNotNull) ? (View.GONE) : (View.VISIBLE));
            // read model.getEmail().isEmpty() ? View.GONE : View.VISIBLE
            modelEmailIsEmptyViewGONEViewVISIBLE = ((modelEmailIsEmpty) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The card and the button are inverse. For example, non-null attributes give card GONE
            // and button and mboundView1 VISIBLE; null attributes give the opposite.
            this.accountCard.setVisibility(modelAttributesIsNotNullViewGONEViewVISIBLE);
            this.accountBtn.setVisibility(modelAttributesIsNotNullViewVISIBLEViewGONE);
            this.mboundView1.setVisibility(modelAttributesIsNotNullViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mboundView2, modelName);
            TextViewBindingAdapter.setText(this.mboundView3, modelEmail);
            // Only an empty string hides the email view; any other value, including null, leaves
            // it visible, with null giving no text.
            this.mboundView3.setVisibility(modelEmailIsEmptyViewGONEViewVISIBLE);
            // mboundView5 is shown only while isNotPrivate returns true.
            this.mboundView5.setVisibility(modelNotPrivateViewVISIBLEViewGONE);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 10 is handled; any other id returns false.
        if (10 == variableId) {
            setModel((UserSettingsViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
