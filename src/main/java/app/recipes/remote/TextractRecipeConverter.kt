/*
 * Turns photos of recipes into RecipeBlocks by running a chain of cloud calls for each image. The
 * injected processor prepares the bitmap, and Textract detects text lines. The first text found
 * sets the source language, non-English text is translated to English through Amplify Predictions,
 * and a Lambda turns the positioned lines into recipe blocks. Text passes between steps as
 * TextBlock lists whose order matches the \r\n-separated joined text, and that order is how
 * translations are mapped back to lines. Every step blocks the calling thread, and
 * unauthorized-access errors can restart the whole conversion through the injected retry callback.
 */
package app.recipes.remote

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import app.core.AppLogger
import app.core.NoOpOcrProcessor
import app.core.Result
import app.exceptions.NoInternetConnectionException
import com.amazonaws.mobileconnectors.lambdainvoker.LambdaInvokerFactory
import com.amazonaws.services.textract.AmazonTextractClient
import com.amazonaws.services.textract.model.Block
import com.amazonaws.services.textract.model.BlockType
import com.amazonaws.services.textract.model.DetectDocumentTextRequest
import com.amazonaws.services.textract.model.Document
import com.amplifyframework.core.Amplify
import com.amplifyframework.predictions.PredictionsException
import com.amplifyframework.predictions.aws.adapter.TextractResultTransformers
import com.amplifyframework.predictions.aws.request.AWSImageIdentifyRequest
import com.amplifyframework.predictions.models.BoundedKeyValue
import com.amplifyframework.predictions.models.IdentifiedText
import com.amplifyframework.predictions.models.Language
import com.amplifyframework.predictions.models.LanguageType
import com.amplifyframework.predictions.models.Selection
import com.amplifyframework.predictions.models.Table
import com.amplifyframework.predictions.result.IdentifyDocumentTextResult
import com.dalmedex.chefs.datasource.remote.model.aws_lambda.ImageToRecipeInput
import com.dalmedex.chefs.datasource.remote.model.aws_lambda.ImageToRecipeLambdaInterface
import com.dalmedex.chefs.datasource.remote.model.aws_lambda.TextBlock
import com.dalmedex.chefs.model.recipes.RecipeBlocks
import ocr.OcrResult
import java.util.concurrent.CountDownLatch

class TextractRecipeConverter(
    private val isInternetAvailable: () -> Boolean,
    private val retryIfUnauthorizedAccess: (Exception, Boolean) -> Boolean,
    private val detectLanguage: (String) -> Result<Language>,
    private val imageAnalyzer: NoOpOcrProcessor,
    private val textractClient: AmazonTextractClient,
    private val lambdaInvokerFactory: LambdaInvokerFactory
) {
    /**
     * Returns one RecipeBlocks per input image, in input order, or the first Failure met, which
     * discards results already gathered. An empty image list yields Success with an empty list.
     */
    fun convertImagesToRecipe(images: List<Bitmap>): Result<List<RecipeBlocks>> {
        return try {
            if (!isInternetAvailable()) {
                return Result.Failure(NoInternetConnectionException())
            }
            var sourceLanguage: Language? = null
            val recipes = mutableListOf<RecipeBlocks>()
            for (image in images) {
                // Textract receives the processed bitmap, while imageAnalyzer.process gets the
                // original image together with the OCR result. Widths and heights sent onward come
                // from the processed bitmap.
                val processedImage = imageAnalyzer.processBitmap(image)
                when (val ocrResult = detectTextLines(processedImage)) {
                    is Result.Failure -> return ocrResult
                    is Result.Success -> {
                        val textLines = imageAnalyzer.process(image, ocrResult.data)
                        if (textLines.isEmpty()) {
                            // An image without text still adds an entry, with no blocks and the
                            // processed size, so the output stays aligned with the input. Language
                            // detection and the Lambda are skipped for that image.
                            recipes.add(RecipeBlocks(mutableListOf(), processedImage.width, processedImage.height))
                            continue
                        }
                        val detectedBlocks = textLines.textBlocks
                        // The language is detected once, from the first 100 characters of the first image with text
                        if (sourceLanguage == null) {
                            // A joined text of 40 characters is sent whole, while one of 350
                            // characters is cut to its first 100.
                            when (val language = detectLanguage(textLines.textJoined.substring(0, 100.coerceAtMost(textLines.textJoined.length)))) {
                                is Result.Failure -> return language
                                is Result.Success -> sourceLanguage = language.data
                            }
                        }
                        // Translation runs for each image but always uses the language found for
                        // the first image with text, so later images are translated as if written
                        // in that language.
                        if (sourceLanguage.value != LanguageType.ENGLISH) {
                            when (val translation = translateText(textLines.textJoined, sourceLanguage.value)) {
                                is Result.Failure -> return translation
                                is Result.Success -> {
                                    // Translated lines are matched to blocks by position: line i
                                    // goes to block i. Extra lines are dropped, and blocks past
                                    // the last line keep a null translatedText.
                                    val translatedLines = translation.data.split("\r\n")
                                    for ((i, text) in translatedLines.withIndex()) {
                                        if (i < detectedBlocks.size) {
                                            detectedBlocks[i].translatedText = text
                                        }
                                    }
                                }
                            }
                        }
                        // The detected source language code is passed, not English, even when
                        // translations are attached to the blocks.
                        recipes.add(requestRecipeBlocks(detectedBlocks, processedImage.width, processedImage.height, sourceLanguage.value.languageCode))
                    }
                }
            }
            Result.Success(recipes)
        } catch (e: Exception) {
            AppLogger.instance.logError(AppLogger.LogTag.AMPLIFY, "convertImagesToRecipe()", e)
            // A retry restarts from the first image, repeating every call already made for earlier
            // images.
            if (!retryIfUnauthorizedAccess(e, true)) {
                Result.Failure(e)
            } else {
                convertImagesToRecipe(images)
            }
        }
    }

    /**
     * Sends the bitmap bytes to Textract's synchronous DetectDocumentText and keeps only the LINE
     * results.
     */
    private fun detectTextLines(image: Bitmap): Result<OcrResult> {
        return try {
            val body = AWSImageIdentifyRequest.fromBitmap(image)
            val request = DetectDocumentTextRequest().withDocument(
                Document().withBytes(body.imageData)
            )
            val identifiedLines = processTextractBlocks(textractClient.detectDocumentText(request).blocks).lines
            val blocks = mutableListOf<TextBlock>()
            val joinedText = StringBuilder()
            // Lines without a bounding box are left out of both the block list and the joined
            // text, so the n-th block and the n-th \r\n-terminated line always hold the same text.
            // For example, lines Flour and Salt give two blocks and Flour\r\nSalt\r\n.
            identifiedLines.map { textLine ->
                textLine.box?.let {
                    blocks.add(
                        TextBlock(
                            text = textLine.text,
                            translatedText = null,
                            boundingBox = it.toPixelRect(image.width, image.height)
                        )
                    )
                    joinedText.append(textLine.text + "\r\n")
                }
            }
            Result.Success(OcrResult(blocks, joinedText.toString()))
        } catch (e: Exception) {
            AppLogger.instance.logError(AppLogger.LogTag.AMPLIFY, "detectTextLines()", e)
            // This catch handles Textract errors itself, so convertImagesToRecipe only sees the
            // Failure that results when no retry is made.
            if (!retryIfUnauthorizedAccess(e, true)) {
                Result.Failure(e)
            } else {
                detectTextLines(image)
            }
        }
    }

    /**
     * Builds a Lambda proxy from the factory on every call and invokes it synchronously.
     * Exceptions are not caught here and reach the catch in convertImagesToRecipe.
     */
    private fun requestRecipeBlocks(detectedBlocks: List<TextBlock>, width: Int, height: Int, language: String): RecipeBlocks {
        val imageToRecipeInterface: ImageToRecipeLambdaInterface = lambdaInvokerFactory.build(ImageToRecipeLambdaInterface::class.java)
        val recipeBlocksResult = imageToRecipeInterface.imageToRecipe(ImageToRecipeInput(detectedBlocks, width, height, language))
        return RecipeBlocks(recipeBlocksResult.blocks, width, height)
    }

    /**
     * Sorts Textract blocks by type in one pass while indexing all of them by id. Only the lines
     * are read by detectTextLines, though words, selections, tables and key-value pairs are built
     * too. Block types not matched below are ignored.
     */
    private fun processTextractBlocks(blocks: List<Block>): IdentifyDocumentTextResult {
        val fullText = StringBuilder()
        val lines = mutableListOf<String>()
        val words = mutableListOf<IdentifiedText>()
        val identifiedLines = mutableListOf<IdentifiedText>()
        val selections = mutableListOf<Selection>()
        val tableBlocks = mutableListOf<Block>()
        val tables = mutableListOf<Table>()
        val keyValueBlocks = mutableListOf<Block>()
        val keyValues = mutableListOf<BoundedKeyValue>()
        val blockMap: MutableMap<String, Block> = HashMap()
        blocks.forEach {
            blockMap[it.id] = it
            when (BlockType.fromValue(it.blockType)) {
                BlockType.LINE -> {
                    lines.add(it.text)
                    identifiedLines.add(TextractResultTransformers.fetchIdentifiedText(it))
                }
                BlockType.WORD -> {
                    // Each word is followed by a space. The final trim removes that trailing
                    // space, plus any leading or trailing characters at or below the space code.
                    fullText.append(it.text + " ")
                    words.add(TextractResultTransformers.fetchIdentifiedText(it))
                }
                BlockType.SELECTION_ELEMENT -> selections.add(TextractResultTransformers.fetchSelection(it))
                BlockType.TABLE -> tableBlocks.add(it)
                BlockType.KEY_VALUE_SET -> keyValueBlocks.add(it)
                else -> {}
            }
        }

        // Tables and key-value pairs need the full block map to resolve their child blocks
        tableBlocks.forEach {
            TextractResultTransformers.fetchTable(it, blockMap)?.let { table -> tables.add(table) }
        }

        keyValueBlocks.forEach {
            TextractResultTransformers.fetchKeyValue(it, blockMap)?.let { keyValue -> keyValues.add(keyValue) }
        }

        return IdentifyDocumentTextResult.builder()
            .fullText(fullText.toString().trim { it <= ' ' })
            .rawLineText(lines)
            .lines(identifiedLines)
            .words(words)
            .selections(selections)
            .tables(tables)
            .keyValues(keyValues)
            .build()
    }

    /**
     * Textract boxes are given as fractions of the image size. For example, left 0.25 on an
     * 800-pixel-wide image gives 200, and toInt truncates fractions toward zero.
     */
    private fun RectF.toPixelRect(imageWidth: Int, imageHeight: Int): Rect {
        return Rect(
            (this.left * imageWidth).toInt(),
            (this.top * imageHeight).toInt(),
            (this.right * imageWidth).toInt(),
            (this.bottom * imageHeight).toInt()
        )
    }

    private fun translateText(text: String, source: LanguageType): Result<String> {
        var translatedText: String? = null
        var exception: PredictionsException? = null
        // The latch turns Amplify's callback API into a blocking call. Its countDown and await
        // also make the values written inside the callbacks visible once await returns.
        val translateReadySemaphore = CountDownLatch(1)

        Amplify.Predictions.translateText(
            text,
            source,
            LanguageType.ENGLISH,
            { result ->
                translatedText = result.translatedText
                translateReadySemaphore.countDown()
            }
        ) {
            AppLogger.instance.logError(AppLogger.LogTag.AMPLIFY, "translateText()", it)
            exception = it
            translateReadySemaphore.countDown()
        }

        // Blocks until Amplify reports either the translation or an error
        translateReadySemaphore.await()

        exception?.let {
            return Result.Failure(it)
        }

        // A success callback that delivers a null translation is reported as a Failure.
        translatedText ?: return Result.Failure(Exception("Could not find translated text!"))

        return Result.Success(translatedText)
    }
}
