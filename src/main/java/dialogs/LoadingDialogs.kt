package dialogs

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.dalmedex.chefs.R

/**
 * Each call builds a new dialog; the layout is inflated without a parent, so its root layout
 * params are ignored.
 */
object LoadingDialogs {

    /** A dialog with a spinner that the user can't dismiss; the caller shows and dismisses it. */
    fun createLoadingDialog(context: Context, inflater: LayoutInflater): AlertDialog =
        AlertDialog.Builder(context)
            .setView(inflater.inflate(R.layout.dialog_loading, null))
            .setCancelable(false)
            .create()
}
