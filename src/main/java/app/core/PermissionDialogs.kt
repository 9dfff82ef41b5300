/*
 * Builds the callbacks used when a permission is refused. A plain denial shows a long light toast.
 * A never-ask-again denial shows a snackbar whose action opens this app's details page in system
 * settings.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import app.ui.SnackbarHelper
import app.ui.ToastHelper
import com.dalmedex.chefs.R

object PermissionDialogs {

    private fun openAppSettings(v: View) {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // A package URI with the app's own package name points the settings screen at this app
            // rather than the general app list.
            data = Uri.fromParts("package", v.context.packageName, null)
            v.context.startActivity(this)
        }
    }

    private fun showPermissionSnackbar(view: View) {
        SnackbarHelper.makeSnackbar(
            view,
            view.context.resources.getString(R.string.permission_needed)
        )
            .setAction(
                view.context.resources.getString(R.string.permission_settings)
            ) { openAppSettings(view) }
            .show()
    }

    private fun showPermissionDeniedToast(context: Context, inflater: LayoutInflater) {
        val text = context.resources.getString(R.string.toast_permission_denied)
        ToastHelper.makeLightToast(
            context, inflater, text, Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Both lambdas capture the view and inflater, so those must still be usable whenever a denial
     * is reported later.
     */
    fun buildPermissionCallbacks(view: View, layoutInflater: LayoutInflater): PermissionCallbacks {
        return PermissionCallbacks(
            onDenied = { showPermissionDeniedToast(view.context, layoutInflater) },
            onNeverAskAgain = { showPermissionSnackbar(view) },
        )
    }
}
