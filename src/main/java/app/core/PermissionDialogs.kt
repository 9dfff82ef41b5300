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

object PermissionDialogs {

    private fun openAppSettings(v: View) {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The "package" scheme with the app's own package name targets this app's details
            // screen.
            data = Uri.fromParts("package", v.context.packageName, null)
            v.context.startActivity(this)
        }
    }

    private fun showPermissionSnackbar(view: View) {
        SnackbarHelper.makeSnackbar(
            view,
            view.context.resources.getString(2132017614)
        )
            .setAction(
                view.context.resources.getString(2132017615)
            ) { openAppSettings(view) }
            .show()
    }

    private fun showNoPermissionDialog(context: Context, inflater: LayoutInflater) {
        val text = context.resources.getString(2132017637)
        ToastHelper.makeLightToast(
            context, inflater, text, Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Denial shows a toast; "never ask again" shows a snackbar whose action opens the app's system
     * settings page.
     */
    fun buildPermissionSnackbar(view: View, layoutInflater: LayoutInflater): PermissionCallbacks {
        return PermissionCallbacks(
            onDenied = { showNoPermissionDialog(view.context, layoutInflater) },
            onNeverAskAgain = { showPermissionSnackbar(view) },
        )
    }
}
