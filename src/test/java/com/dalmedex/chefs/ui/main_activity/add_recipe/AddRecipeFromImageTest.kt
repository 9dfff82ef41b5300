/*
 * Tests reading a recipe from a rendered picture. picture draws the given lines black on a white
 * PNG in the app cache and returns its file Uri. One test shares that Uri to the app through
 * ACTION_SEND, and the other returns it from the gallery picker. MainScreen drives the app from
 * LaunchActivity, and blocks lists the recognized text blocks. The first test moves one block to
 * the description, saves into the editor and checks its fields. It then goes back and confirms
 * that the blocks are not shown twice and the save action is still offered.
 */
package com.dalmedex.chefs.ui.main_activity.add_recipe

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import app.di.TestApp
import app.ui.RecipeBlockView
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.PREDICTIONS
import com.dalmedex.chefs.ui.main_activity.MainScreen
import com.nex3z.togglebuttongroup.SingleSelectToggleGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** A recipe read from a picture, shared to the app or picked in the gallery, with the text recognition stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddRecipeFromImageTest {
    /**
     * JUnit builds a new instance per test, so each test starts from a reset app with a signed-in
     * user.
     */
    private val app = TestApp.reset().also { TestApp.signIn() }

    /** A picture of the lines, printed black on white. */
    private fun picture(vararg lines: String): Uri {
        // The height grows by 60 px per line on top of 100 px: seven lines give 900×520. No lines
        // give a blank 900×100 picture.
        val bitmap = Bitmap.createBitmap(900, 100 + 60 * lines.size, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { textSize = 40f; isAntiAlias = true }
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            // Baselines sit at 80, 140, 200 and so on, 60 px apart, for 40 px text.
            lines.forEachIndexed { i, line -> drawText(line, 40f, 80f + 60 * i, paint) }
        }
        // Every call writes the same file name, replacing the previous picture.
        val file = File(app.cacheDir, "recipe.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /**
     * Every child of the container must be a RecipeBlockView, or the cast throws.
     */
    private fun MainScreen.blocks() = find<ViewGroup>(R.id.f_edit_recipe_from_image_cl).children.map { it as RecipeBlockView }

    @Test
    fun readsASharedPictureIntoTheEditor() = with(MainScreen(
        Intent(Intent.ACTION_SEND).setType("image/png").putExtra(
            Intent.EXTRA_STREAM,
            picture("Pancakes", "Ingredients", "200 g flour", "2 eggs", "Method", "1. Mix the flour with the eggs.", "2. Fry them.")
        )
    )) {
        // LaunchActivity hands the shared picture on, and this opens what it sent.
        followSentLink()
        // Recognition runs asynchronously, so the test waits for both the destination and at least
        // one block.
        until { destination == R.id.edit_recipe_from_image_fragment && blocks().any() }
        assertEquals(app.getString(R.string.click_something_we_missed), find<TextView>(R.id.fEditRecipeFromImageHintTv).text)
        val lastStep = blocks().first { "2. Fry them." in it.recipeBlock.text }
        // The numbered step must be classified as instructions before it is moved.
        assertEquals(PREDICTIONS.INSTRUCTIONS, lastStep.recipeBlock.predictedClass)
        // With the description toggle checked, tapping a block assigns it to the description.
        find<SingleSelectToggleGroup>(R.id.f_edit_recipe_from_image_predictions_toggles).check(R.id.f_edit_recipe_from_image_description_toggle)
        lastStep.performClick()
        // Kept to compare with the count after coming back from the editor.
        val shownBlocks = blocks().count()
        clickMenuItem(R.id.m_edit_recipe_image_save)

        until { destination == R.id.edit_recipe_fragment }
        assertEquals("Pancakes", find<EditText>(R.id.f_edit_recipe_name_et).text.toString())
        assertEquals("2. Fry them.", find<EditText>(R.id.f_edit_recipe_description_et).text.toString())
        assertTrue(shows("200 g flour") && shows("2 eggs") && shows("1. Mix the flour with the eggs."))

        // Back from the editor, the picture shows its blocks once, and they can be saved again.
        activity.onBackPressedDispatcher.onBackPressed()
        // If leaving the editor asks for confirmation, its positive button discards. With no
        // dialog, the ?. chain does nothing.
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.d_custom_positive_btn)?.performClick() // discard
        until { destination == R.id.edit_recipe_from_image_fragment && blocks().any() }
        // The same number of blocks as before shows that returning did not add them again.
        assertEquals(shownBlocks, blocks().count())
        // The toolbar is found as the logo's parent, and the cast throws if the logo sits
        // elsewhere.
        val toolbar = find<View>(R.id.toolbar_logo_iv).parent as Toolbar
        assertTrue(toolbar.menu.findItem(R.id.m_edit_recipe_image_save).isVisible)
    }

    @Test
    fun saysWhenAPictureFromTheGalleryHoldsNoText() = with(MainScreen()) {
        selectTab(R.id.add_recipe_dialog_button)
        click(R.id.d_add_recipe_from_gallery_mcv)
        // The gallery card must start a picker for a result, with the GET_CONTENT action.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // A picture with no lines, so recognition finds no text.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picture()))
        until { shows(app.getString(R.string.nothing_found_message)) }
        assertEquals(R.id.edit_recipe_from_image_fragment, destination)
    }
}
