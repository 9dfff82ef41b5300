package app.ui

import android.app.Activity
import android.content.Context
import i9.g_2
import i9.h_2
import i9.m_2

class RateDialogFactory(private val activity: Activity) : g_2.a_2 {
    private var rateDialog: RateAppDialog? = null

    override fun b(
        context: Context?,
        dialogOptions: h_2?,
        storeOptions: m_2?
    ): g_2 {
        // Caches one dialog; later calls return it and ignore the new options until a() clears it.
        if (rateDialog == null) {
            rateDialog = RateAppDialog(activity, dialogOptions, storeOptions)
        }
        return rateDialog!!
    }

    /**
     * Dropping the cache makes the next b() build a dialog from fresh options.
     */
    override fun a() {
        rateDialog = null
    }
}
