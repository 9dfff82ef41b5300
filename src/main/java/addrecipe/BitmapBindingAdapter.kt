package addrecipe

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.canhub.cropper.CropImageView

object BitmapBindingAdapter {

    /**
     * A taken or picked picture goes into the crop view, which replaces the still preview and the
     * progress bar; with no picture the crop view is hidden.
     */
    @JvmStatic
    fun bindBitmap(cropView: CropImageView, bitmap: Bitmap?, preview: ImageView, progressBar: ProgressBar) {
        cropView.visibility = if (bitmap == null) View.GONE else View.VISIBLE
        // With no picture, the preview and progress bar keep whatever visibility they had.
        if (bitmap == null) return
        cropView.setImageBitmap(bitmap)
        preview.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    /**
     * Static, like every adapter here, so data binding needs no DataBindingComponent instance to
     * call it.
     */
    @JvmStatic
    fun setBitmap(view: ImageView, bitmap: Bitmap?) {
        view.setImageBitmap(bitmap)
    }
}
