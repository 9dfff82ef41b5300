/*
 * Stand-in for Amplify's AWS predictions plugin (aws-predictions is not served, see README
 * "Stand-ins"): language detection is handed to the optimaize language-detector package;
 * translation is not rebuilt and gives the text back unchanged, line for line.
 */
package localcloud

import android.content.Context
import com.amplifyframework.core.Consumer
import com.amplifyframework.predictions.PredictionsCategoryBehavior
import com.amplifyframework.predictions.PredictionsException
import com.amplifyframework.predictions.PredictionsPlugin
import com.amplifyframework.predictions.models.Language
import com.amplifyframework.predictions.models.LanguageType
import com.amplifyframework.predictions.operation.InterpretOperation
import com.amplifyframework.predictions.operation.TranslateTextOperation
import com.amplifyframework.predictions.result.InterpretResult
import com.amplifyframework.predictions.result.TranslateTextResult
import com.optimaize.langdetect.LanguageDetectorBuilder
import com.optimaize.langdetect.ngram.NgramExtractors
import com.optimaize.langdetect.profiles.LanguageProfileReader
import com.optimaize.langdetect.text.CommonTextObjectFactories
import org.json.JSONObject

class LocalPredictionsPlugin : PredictionsPlugin<Any>(), PredictionsCategoryBehavior by LocalCloud.notCalled<PredictionsCategoryBehavior>() {
    override fun getPluginKey() = "awsPredictionsPlugin"
    override fun configure(pluginConfiguration: JSONObject?, context: Context) {}
    override fun getEscapeHatch(): Any? = null
    override fun getVersion() = "local"

    private val detector by lazy {
        LanguageDetectorBuilder.create(NgramExtractors.standard())
            .withProfiles(LanguageProfileReader().readAllBuiltIn()).build()
    }

    /** The likeliest language of the text; English for text with no letters. */
    override fun interpret(
        text: String, onSuccess: Consumer<InterpretResult>, onError: Consumer<PredictionsException>,
    ): InterpretOperation<*> = object : InterpretOperation<String>(text) {
        // start() runs on the calling thread, so onSuccess is called before interpret returns; the
        // AWS plugin does the work in the background.
        override fun start() = interpret(text, onSuccess)
    }.apply { start() }

    private fun interpret(text: String, onSuccess: Consumer<InterpretResult>) {
        val best = if (text.none { it.isLetter() }) null
        else detector.getProbabilities(CommonTextObjectFactories.forDetectingShortCleanText().forText(text)).firstOrNull()
        val language = Language.builder()
            .value(best?.let { LanguageType.from(it.locale.language) } ?: LanguageType.ENGLISH)
            .confidence(best?.probability?.toFloat() ?: 1f)
            .build()
        // The result holds only the language; the AWS plugin's interpret can also give sentiment,
        // key phrases, entities and syntax.
        onSuccess.accept(InterpretResult.builder().language(language).build())
    }

    override fun translateText(
        text: String, fromLanguage: LanguageType, toLanguage: LanguageType,
        onSuccess: Consumer<TranslateTextResult>, onError: Consumer<PredictionsException>,
    ): TranslateTextOperation<*> = object : TranslateTextOperation<String>(text) {
        override fun start() =
            onSuccess.accept(TranslateTextResult.builder().translatedText(text).targetLanguage(toLanguage).build())
    }.apply { start() }
}
