package app.ui

import android.app.Activity
import android.content.Context
import com.vorlonsoft.android.rate.DialogManager
import com.vorlonsoft.android.rate.DialogOptions
import com.vorlonsoft.android.rate.StoreOptions

class RateDialogFactory(private val activity: Activity) : DialogManager.Factory {
    private var rateDialog: RateAppDialog? = null

    override fun createDialogManager(
        context: Context?,
        dialogOptions: DialogOptions?,
        storeOptions: StoreOptions?
    ): DialogManager {
        // Caches one dialog; later calls return it and ignore the new options until clearDialogManager() clears it.
        if (rateDialog == null) {
            rateDialog = RateAppDialog(activity, dialogOptions, storeOptions)
        }
        return rateDialog!!
    }

    /**
     * Dropping the cache makes the next createDialogManager() build a dialog from fresh options.
     */
    override fun clearDialogManager() {
        rateDialog = null
    }
}
