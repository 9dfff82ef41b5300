/*
 * Glide transformation that returns a filtered copy of the bitmap, rotated by a fixed angle and
 * sized to hold the rotated image.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.Matrix
import java.security.MessageDigest
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

class RotateTransformation(private val rotationAngle: Float) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val matrix = Matrix()

        matrix.postRotate(rotationAngle)

        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.width, toTransform.height, matrix, true)
    }

    /**
     * The angle is part of the disk cache key, so the same image rotated by different angles is
     * cached separately.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(("rotate" + rotationAngle).toByteArray(Charsets.UTF_8))
    }
}
