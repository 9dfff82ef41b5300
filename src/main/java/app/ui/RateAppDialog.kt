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
import i9.f_2
import i9.h_2
import i9.m_2

class RateAppDialog(private val activity: Activity, dialogOptions: h_2?,
                    storeOptions: m_2?) : f_2(activity, dialogOptions, storeOptions) {

    private val reviewManager = d?.let { ReviewManagerFactory.create(it) }

    override fun a(): Dialog? {
        val dialog: AlertDialog
        // Without a view to inject there is no dialog, and callers receive null.
        val dialogView = c.i() ?: return null
        //          inject view
        val builder = MaterialAlertDialogBuilder(d)
        builder.setView(dialogView)
        builder.setBackground(ColorDrawable(Color.TRANSPARENT))
        // Whether back or an outside tap closes the dialog comes from the options.
        builder.setCancelable(c.a())
        dialog = builder.create()
//          title
        dialogView.findViewById<TextView>(R.id.d_rate_app_title_tv)?.let {
            it.text = c.h(it.context)
        }
//           description
        dialogView.findViewById<TextView>(R.id.d_rate_app_description_tv)?.let {
            it.text = c.c(it.context)
        }
//          positive button
        val goToStore: () -> Unit = {
            g.onClick(dialog, AlertDialog.BUTTON_POSITIVE)
            dialog.dismiss()
        }

        dialogView.findViewById<TextView>(R.id.d_rate_app_positive_btn)
            ?.let {
                it.text = c.f(it.context)
                it.setOnClickListener {
                    onPositiveClicked(goToStore, dialog, it)
                }
            }

//          neutral button
        dialogView.findViewById<TextView>(R.id.d_rate_app_neutral_btn)
            ?.let {
                // The neutral button is hidden unless the options enable it; when hidden it gets
                // no text or listener.
                if (!c.m()) {
                    it.visibility = View.GONE
                } else {
                    it.text = c.e(it.context)
                    it.setOnClickListener {
                        onNeutralClicked(dialog, it)
                    }
                }
            }

//          negative button
        dialogView.findViewById<TextView>(R.id.d_rate_app_negative_btn)?.let {
            // The negative button follows the same rule, gated by its own option.
            if (!c.l()) {
                it.visibility = View.GONE
            } else {
                it.text = c.d(it.context)
                it.setOnClickListener {
                    onNegativeClicked(dialog, it)
                }
            }
        }

        // Show and dismiss listeners are attached last, after every button is wired.
        dialog.setOnShowListener(e)
        dialog.setOnDismissListener(f)

        return dialog
    }

    private fun onNegativeClicked(dialog: AlertDialog, it: View) {
        h.onClick(dialog, AlertDialog.BUTTON_NEGATIVE)
        dialog.dismiss()
    }

    private fun onPositiveClicked(goToStore: () -> Unit, dialog: AlertDialog, it: View) {
        // store flavour of this build checked against "hms"
        if (reviewManager == null || "gms" == "hms") {
            goToStore()
        } else {
            // The review request is asynchronous; the dialog stays open until it completes, so a
            // failed request can still fall back to the store.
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
            // Non-null here because this path is only reached when reviewManager was non-null in
            // onPositiveClicked.
            val flow = reviewManager!!.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener { res -> onReviewFlowFinished(goToStore, res) }
            // Dismissed right after launching the flow, without waiting for it to finish.
            dialog.dismiss()
        } else {
            // A failed ReviewInfo request falls back to the store listener.
            goToStore()
        }
    }

    private fun onReviewFlowFinished(
        goToStore: () -> Unit,
        res: Task<Void>
    ) {
        // A successful result does not mean a review was shown or left; only an outright failure
        // opens the store.
        if (!res.isSuccessful) {
            // There was some problem, fall back to the store
            goToStore()
        }
    }

    private fun onNeutralClicked(dialog: AlertDialog, it: View) {
        i.onClick(dialog, AlertDialog.BUTTON_NEUTRAL)
        dialog.dismiss()
    }
}
