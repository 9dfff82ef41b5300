package ui

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import app.ui.binding.LogInDialogBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object SessionDialogs {

    /**
     * Tells the user that a session is needed: cancel closes the dialog, log in closes it and runs
     * onLogIn.
     */
    fun showSessionExpiredDialog(activity: Activity, inflater: LayoutInflater, onLogIn: () -> Unit): Dialog {
        val binding = LogInDialogBinding.inflate(inflater)
        // The transparent background lets the layout draw its own shape; the dialog is created but
        // not shown, the caller shows it.
        val dialog = MaterialAlertDialogBuilder(activity)
            .setView(binding.root)
            .setBackground(ColorDrawable(Color.TRANSPARENT))
            .create()

        binding.cancelButton.setOnClickListener { dialog.dismiss() }
        binding.logInButton.setOnClickListener {
            // Dismissed before onLogIn runs, so the dialog is not left showing over whatever the
            // callback opens.
            dialog.dismiss()
            onLogIn()
        }
        return dialog
    }
}
