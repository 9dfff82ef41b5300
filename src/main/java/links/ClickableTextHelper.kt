package links

import android.view.View

/** A link for TextView.setClickableLinks: the text to make clickable and what a tap on it does. */
object ClickableTextHelper {
    /**
     * Only pairs the text with its listener; nothing is made clickable here.
     */
    fun create(text: String, listener: View.OnClickListener) = text to listener
}
