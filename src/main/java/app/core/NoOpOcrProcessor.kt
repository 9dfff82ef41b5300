/*
 * Relies on OcrProcessor's defaults, so bitmaps and results pass through unchanged.
 */
package app.core

class NoOpOcrProcessor : OcrProcessor
