/*
 * Builds a rate-this-app dialog for the rating library from a custom layout. It fills the title,
 * the message and up to three buttons from DialogOptions, and wires each button to a listener from
 * the base class. The positive button first tries the Play in-app review: it requests a ReviewInfo
 * and launches the review flow if that succeeds. If either step fails, or there is no
 * ReviewManager, it falls back to goToStore, which reports BUTTON_POSITIVE and dismisses. The
 * neutral and negative buttons report their own constant and then dismiss.
 */
package app.ui

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dalmedex.chefs.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.vorlonsoft.android.rate.DefaultDialogManager
import com.vorlonsoft.android.rate.DialogOptions
import com.vorlonsoft.android.rate.StoreOptions

class RateAppDialog(private val activity: Activity, dialogOptions: DialogOptions?,
                    storeOptions: StoreOptions?) : DefaultDialogManager(activity, dialogOptions, storeOptions) {

    /**
     * Null when the base class has no context; in that case every positive click goes straight to
     * the store fallback.
     */
    private val reviewManager = context?.let { ReviewManagerFactory.create(it) }

    override fun createDialog(): Dialog? {
        val dialog: AlertDialog
        // Without a custom view in the options, no dialog is built and null is returned.
        val dialogView = dialogOptions.view ?: return null
        //          inject view
        val builder = MaterialAlertDialogBuilder(context)
        builder.setView(dialogView)
        // A transparent background leaves only the injected layout's own drawing visible.
        builder.setBackground(ColorDrawable(Color.TRANSPARENT))
        builder.setCancelable(dialogOptions.cancelable)
        dialog = builder.create()
//          title
        dialogView.findViewById<TextView>(R.id.d_rate_app_title_tv)?.let {
            it.text = dialogOptions.getTitleText(it.context)
        }
//           description
        dialogView.findViewById<TextView>(R.id.d_rate_app_description_tv)?.let {
            it.text = dialogOptions.getMessageText(it.context)
        }
//          positive button
        val goToStore: () -> Unit = {
            positiveListener.onClick(dialog, AlertDialog.BUTTON_POSITIVE)
            dialog.dismiss()
        }

        // Each lookup is null-safe, so a layout that lacks one of these ids simply gets no text or
        // listener for it.
        dialogView.findViewById<TextView>(R.id.d_rate_app_positive_btn)
            ?.let {
                it.text = dialogOptions.getPositiveText(it.context)
                it.setOnClickListener {
                    onPositiveClicked(goToStore, dialog, it)
                }
            }

//          neutral button
        dialogView.findViewById<TextView>(R.id.d_rate_app_neutral_btn)
            ?.let {
                // GONE rather than INVISIBLE, so a hidden button takes up no space in the layout.
                if (!dialogOptions.shouldShowNeutralButton()) {
                    it.visibility = View.GONE
                } else {
                    it.text = dialogOptions.getNeutralText(it.context)
                    it.setOnClickListener {
                        onNeutralClicked(dialog, it)
                    }
                }
            }

//          negative button
        dialogView.findViewById<TextView>(R.id.d_rate_app_negative_btn)?.let {
            if (!dialogOptions.shouldShowNegativeButton()) {
                it.visibility = View.GONE
            } else {
                it.text = dialogOptions.getNegativeText(it.context)
                it.setOnClickListener {
                    onNegativeClicked(dialog, it)
                }
            }
        }

        // The base class's dismiss listener runs on every dismissal, including the ones done by
        // the button handlers.
        dialog.setOnShowListener(showListener)
        dialog.setOnDismissListener(dismissListener)

        return dialog
    }

    private fun onNegativeClicked(dialog: AlertDialog, view: View) {
        // The listener runs before dismiss, while the dialog is still showing.
        negativeListener.onClick(dialog, AlertDialog.BUTTON_NEGATIVE)
        dialog.dismiss()
    }

    private fun onPositiveClicked(goToStore: () -> Unit, dialog: AlertDialog, view: View) {
        // store flavour of this build checked against "hms"
        if (reviewManager == null || "gms" == "hms") {
            goToStore()
        } else {
            // The request is asynchronous, and the dialog stays open until it completes.
            val request = reviewManager.requestReviewFlow()

            request.addOnCompleteListener { task ->
                onReviewTaskCompleted(dialog, goToStore, task)
            }
        }
    }

    private fun onReviewTaskCompleted(
        dialog: AlertDialog,
        goToStore: () -> Unit,
        task: Task<ReviewInfo>
    ) {
        if (task.isSuccessful) {
            // We got the ReviewInfo object
            val reviewInfo = task.result
            // The non-null assertion holds because this method is only reached from the branch
            // where reviewManager was non-null.
            val flow = reviewManager!!.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener { res -> onReviewFlowFinished(goToStore, res) }
            // On this path the positive listener is not called; it only fires if the review flow
            // later fails.
            dialog.dismiss()
        } else {
            goToStore()
        }
    }

    private fun onReviewFlowFinished(
        goToStore: () -> Unit,
        res: Task<Void>
    ) {
        if (!res.isSuccessful) {
            // There was some problem, fall back to the store
            goToStore()
        }
    }

    private fun onNeutralClicked(dialog: AlertDialog, view: View) {
        neutralListener.onClick(dialog, AlertDialog.BUTTON_NEUTRAL)
        dialog.dismiss()
    }
}
