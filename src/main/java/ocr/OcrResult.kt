/*
 * Pairs text blocks with their joined text, empty if no blocks or blank text.
 */
package ocr

import com.dalmedex.chefs.datasource.remote.model.aws_lambda.TextBlock

data class OcrResult(
    val textBlocks: List<TextBlock>,
    val textJoined: String,
) {
    fun isEmpty(): Boolean {
        return textBlocks.isEmpty() || textJoined.isBlank()
    }

    companion object
}
