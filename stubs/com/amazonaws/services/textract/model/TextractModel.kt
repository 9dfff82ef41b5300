/*
 * Stand-in for the Textract model classes of aws-android-sdk-textract (left out of the build, see
 * README "Stand-ins"): the members the app and the local Textract client use.
 */
package com.amazonaws.services.textract.model

import java.nio.ByteBuffer

class Document {
    var bytes: ByteBuffer? = null

    fun withBytes(bytes: ByteBuffer) = apply { this.bytes = bytes }
}

class DetectDocumentTextRequest {
    var document: Document? = null

    fun withDocument(document: Document) = apply { this.document = document }
}

class DetectDocumentTextResult(val blocks: List<Block>)

/** Position on the page as fractions of its width and height. */
class BoundingBox(val left: Float, val top: Float, val width: Float, val height: Float)

class Geometry(val boundingBox: BoundingBox)

/**
 * Unlike the real Block, this has no relationships linking lines to their words.
 */
class Block(
    val id: String,
    val blockType: String,
    val text: String,
    val confidence: Float,
    val geometry: Geometry,
    val page: Int,
    val selectionStatus: String? = null,
)

enum class BlockType {
    LINE, WORD, SELECTION_ELEMENT, TABLE, KEY_VALUE_SET;

    companion object {
        @JvmStatic
        fun fromValue(value: String) = valueOf(value)
    }
}
