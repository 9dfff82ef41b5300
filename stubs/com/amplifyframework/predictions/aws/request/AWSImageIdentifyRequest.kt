/*
 * Stand-in for AWSImageIdentifyRequest of Amplify's aws-predictions (not served, see README
 * "Stand-ins"): the image as JPEG bytes.
 */
package com.amplifyframework.predictions.aws.request

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

class AWSImageIdentifyRequest private constructor(val imageData: ByteBuffer) {
    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap): AWSImageIdentifyRequest {
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            return AWSImageIdentifyRequest(ByteBuffer.wrap(stream.toByteArray()))
        }
    }
}
