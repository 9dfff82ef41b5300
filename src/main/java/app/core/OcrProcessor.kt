/*
 * Hooks for altering a bitmap and an OcrResult; each default returns its input.
 */
package app.core

import android.graphics.Bitmap
import ocr.OcrResult

interface OcrProcessor {

    fun processBitmap(bitmap: Bitmap): Bitmap {
        return bitmap
    }

    fun process(bitmap: Bitmap, ocrResult: OcrResult): OcrResult {
        return ocrResult
    }
}
