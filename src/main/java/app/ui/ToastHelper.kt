/*
 * Builds toasts for the caller to show. On Android R and later, both methods return a plain system
 * toast. Below R, they inflate a dark or light layout, set its text and attach it as the toast's
 * custom view.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.dalmedex.chefs.R

object ToastHelper {

    @SuppressLint("InflateParams", "ShowToast")
    fun makeDarkToast(context: Context?, layoutInflater: LayoutInflater, text: String, duration: Int = Toast.LENGTH_LONG): Toast {
        val toast: Toast
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            toast = Toast.makeText(context, text, duration)
        } else {
            // Inflated with no parent because the toast window owns the view.
            val layout = layoutInflater.inflate(R.layout.toast_dark, null)
            val textView = layout.findViewById<TextView>(R.id.toast_dark_tv)
            textView.text = text
            toast = Toast(context)
            toast.view = layout
            // The bare Toast constructor takes no duration, so it is set here; makeLightToast has
            // no default, so its caller must always pass one.
            toast.duration = duration
        }
        return toast
    }

    @SuppressLint("InflateParams", "ShowToast")
    fun makeLightToast(context: Context?, layoutInflater: LayoutInflater, text: String, duration: Int): Toast {
        val toast: Toast
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            toast = Toast.makeText(context, text, duration)
        } else {
            val layout = layoutInflater.inflate(R.layout.toast_light, null)
            val textView = layout.findViewById<TextView>(R.id.toast_light_tv)
            textView.text = text
            toast = Toast(context)
            toast.view = layout
            toast.duration = duration
        }
        return toast
    }

}
