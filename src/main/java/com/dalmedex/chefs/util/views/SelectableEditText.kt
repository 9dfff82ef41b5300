package com.dalmedex.chefs.util.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** An edit text in a list row whose text can still be selected after the row is recycled. */
class SelectableEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A detached and re-attached edit text loses its selection handling until it is enabled anew.
        if (isEnabled) {
            // Only an enabled field is toggled, so a field disabled on purpose stays disabled
            // after it is re-attached.
            isEnabled = false
            isEnabled = true
        }
    }
}
