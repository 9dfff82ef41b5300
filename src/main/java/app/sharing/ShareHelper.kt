/*
 * Sends recipe text through Android's share chooser and shows the given toast when no activity can
 * handle it. Both functions build the same plain-text ACTION_SEND intent and follow the same
 * resolve-then-start path.
 */
package app.sharing

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.dalmedex.chefs.model.network.ShareRecipeBundle

object ShareHelper {

    fun share(context: Context, shareBundle: ShareRecipeBundle, errorToast: Toast) {
        val chooserIntent: Intent = Intent()
            .run {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, shareBundle.text)
                putExtra(Intent.EXTRA_TITLE, shareBundle.title)
                type = "text/plain"
                // The chooser wrapper, not the raw send intent, becomes the run block's result.
                // The null title leaves the chooser heading to the system.
                Intent.createChooser(this, null)
            }
        // also returns the non-null component it received, so the elvis branch runs only when
        // resolveActivity finds nothing.
        chooserIntent.resolveActivity(context.packageManager)?.also {
            ContextCompat.startActivity(context, chooserIntent, null)
        } ?: errorToast.show()
    }

    fun shareWithTitle(context: Context, shareBundle: ShareRecipeBundle, errorToast: Toast) {
        val chooserIntent: Intent = Intent()
            .run {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, shareBundle.text)
                putExtra(Intent.EXTRA_TITLE, shareBundle.title)
                type = "text/plain"
                Intent.createChooser(this, null)
            }
        chooserIntent.resolveActivity(context.packageManager)?.also {
            ContextCompat.startActivity(context, chooserIntent, null)
        } ?: errorToast.show()
    }

}
