/*
 * Stand-in for aws-android-sdk-textract's AmazonTextractClient (left out of the build, see README
 * "Stand-ins"): detectDocumentText hands the image to Debian's tesseract OCR program and returns
 * its lines as LINE blocks with boxes normalised to the page.
 */
package com.amazonaws.services.textract

import com.amazonaws.AmazonClientException
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.regions.Region
import com.amazonaws.services.textract.model.Block
import com.amazonaws.services.textract.model.BoundingBox
import com.amazonaws.services.textract.model.DetectDocumentTextRequest
import com.amazonaws.services.textract.model.DetectDocumentTextResult
import com.amazonaws.services.textract.model.Geometry
import java.io.File

class AmazonTextractClient(val credentialsProvider: AWSCredentialsProvider) {
    var region: Region? = null

    fun detectDocumentText(request: DetectDocumentTextRequest): DetectDocumentTextResult {
        val buffer = request.document!!.bytes!!.duplicate()
        val image = File.createTempFile("textract", ".img")
        try {
            image.writeBytes(ByteArray(buffer.remaining()).also { buffer.get(it) })
            val process = ProcessBuilder("tesseract", image.path, "stdout", "tsv").redirectErrorStream(false).start()
            val tsv = process.inputStream.bufferedReader().readLines()
            if (process.waitFor() != 0) throw AmazonClientException("tesseract could not read the image")
            // level page block paragraph line word left top width height confidence text
            val rows = tsv.drop(1).map { it.split("\t") }.filter { it.size >= 12 }
            val page = rows.firstOrNull { it[0] == "1" } ?: return DetectDocumentTextResult(emptyList())
            val (pageWidth, pageHeight) = page[8].toFloat() to page[9].toFloat()
            val words = rows.filter { it[0] == "5" && it[11].isNotBlank() }.groupBy { it.subList(1, 5) }
            // Only LINE blocks are returned, unlike Textract, which also returns PAGE and WORD
            // blocks linked by relationships.
            val lines = rows.filter { it[0] == "4" }.mapNotNull { line ->
                val lineWords = words[line.subList(1, 5)] ?: return@mapNotNull null
                Block(
                    id = "line-" + line.subList(1, 5).joinToString("-"),
                    blockType = "LINE",
                    text = lineWords.joinToString(" ") { it[11] },
                    confidence = lineWords.map { it[10].toFloat() }.average().toFloat(),
                    geometry = Geometry(BoundingBox(
                        line[6].toFloat() / pageWidth, line[7].toFloat() / pageHeight,
                        line[8].toFloat() / pageWidth, line[9].toFloat() / pageHeight,
                    )),
                    page = line[1].toInt(),
                )
            }
            return DetectDocumentTextResult(lines)
        } finally {
            image.delete()
        }
    }
}
