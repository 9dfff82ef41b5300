package app.core

import android.graphics.Bitmap
import android.graphics.Matrix
import java.security.MessageDigest
import y2.f_2

class RotateTransformation(private val rotateRotationAngle: Float) : f_2() {

    override fun c(pool: s2.d_2, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val matrix = Matrix()

        matrix.postRotate(rotateRotationAngle)

        // Rotates around the origin with filtering; for angles other than 180 the width and height
        // of the result swap.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.width, toTransform.height, matrix, true)
    }

    override fun a(messageDigest: MessageDigest) {
        // The angle is part of the cache key, so bitmaps rotated by different angles are cached
        // separately.
        messageDigest.update(("rotate" + rotateRotationAngle).toByteArray(Charsets.UTF_8))
    }
}
