/*
 * Exercises the local recipe store directly: insert, paged listing and name search, update,
 * delete, clear, and stored creation dates. Test images are solid-colour PNGs in the cache folder.
 * The store is expected to keep its own JPEG copies in an images folder under the app's external
 * files. jpegs() counts these to show files being made and removed.
 */
package app.local.recipes

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.core.net.toFile
import app.core.Result
import app.di.TestApp
import app.di.TestApp.firstPage
import com.dalmedex.chefs.model.recipes.Recipe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Date
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class LocalDataSourceImplTest {
    private val app = TestApp.reset()
    /**
     * The store is taken after reset, so it is built over this test's Application.
     */
    private val store = LocalDataSourceImpl.getInstance(app)

    private fun picture(name: String, color: Int): Uri {
        val file = File(app.cacheDir, "$name.png")
        val bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun save(vararg recipes: Recipe) = runBlocking(Dispatchers.IO) {
        (store.insertRecipes(recipes.toList()) as Result.Success).data
    }

    private fun jpegs() = File(app.getExternalFilesDir(null), "images").listFiles().orEmpty().filter { it.name.endsWith(".jpeg") }

    @Test
    fun savesRecipesWithImagesAndFindsThemByName() = runBlocking(Dispatchers.IO) {
        val saved = save(
            Recipe(name = "Zucchini soup", imagesURIs = listOf(picture("a", Color.GREEN))),
            Recipe(name = "apple pie", imagesURIs = listOf(picture("b", Color.RED))),
            Recipe(name = "Bread"),
        )
        assertTrue(saved.all { it.isSavedLocally() })
        // Two of the three recipes carry a picture, so there are two JPEG copies; Bread adds none.
        assertEquals(2, jpegs().size)

        val all = store.observeRecipes().firstPage()
        // The order ignores case. In plain code-point order, Bread and Zucchini soup would come
        // before apple pie, because uppercase letters sort first.
        assertEquals(listOf("apple pie", "Bread", "Zucchini soup"), all.map { it.name })
        val image = all[0].imagesURIs.single()
        assertTrue(image.toFile().exists())
        // The image id kept with the recipe is the stored file's name.
        assertEquals(image.lastPathSegment, all[0].imagesIDs.single())

        // Search ignores case, so PIE finds apple pie, and a term with no match gives an empty
        // page.
        assertEquals(listOf("apple pie"), store.searchRecipes("PIE").firstPage().map { it.name })
        assertEquals(emptyList<Recipe>(), store.searchRecipes("cake").firstPage())
    }

    @Test
    fun updatesDeletesAndClearsRecipes() = runBlocking(Dispatchers.IO) {
        val (pie, soup) = save(
            Recipe(name = "apple pie", imagesURIs = listOf(picture("a", Color.RED))),
            Recipe(name = "soup"),
        )
        val oldImage = pie.imagesURIs.single().toFile()

        val edited = pie.deepCopy().apply { name = "pear pie"; imagesURIs = listOf(picture("b", Color.BLUE)); imagesIDs = listOf("") }
        val updated = (store.updateRecipe(pie, edited) as Result.Success).data
        // Updating with a new picture deletes the old stored JPEG and stores the new one.
        assertFalse(oldImage.exists())
        val newImage = updated.imagesURIs.single().toFile()
        assertTrue(newImage.exists())
        assertEquals(listOf("pear pie", "soup"), store.observeRecipes().firstPage().map { it.name })
        // The update keeps the recipe's local id, so it edits the row in place rather than adding
        // another.
        assertEquals(pie.recipeLocalId, store.observeRecipes().firstPage()[0].recipeLocalId)

        store.deleteRecipes(listOf(updated))
        // Deleting a recipe also deletes its stored image.
        assertFalse(newImage.exists())
        assertEquals(listOf("soup"), store.observeRecipes().firstPage().map { it.name })

        save(Recipe(name = "tea", imagesURIs = listOf(picture("c", Color.BLACK))))
        // clearRecipes empties the table and the images folder, including the tea picture saved
        // just before.
        store.clearRecipes()
        assertEquals(emptyList<Recipe>(), store.observeRecipes().firstPage())
        assertEquals(emptyList<File>(), jpegs())
    }

    @Test
    fun updateKeepsEachImageWithItsIdWhenAnEarlierOneCannotBeRead() = runBlocking(Dispatchers.IO) {
        val (soup) = save(Recipe(name = "soup"))
        val edited = soup.deepCopy().apply {
            // The first URI names a file that is never written, so it cannot be read.
            imagesURIs = listOf(Uri.fromFile(File(app.cacheDir, "lost.png")), picture("b", Color.BLUE))
            imagesIDs = listOf("lost.jpeg", "kept.jpeg")
        }
        store.updateRecipe(soup, edited)
        // The assertions read edited itself, so the update rewrites the passed recipe's lists in
        // place. It drops the unreadable image together with its id, leaving the second image
        // still paired with kept.jpeg.
        assertEquals("kept.jpeg", edited.imagesURIs.single().lastPathSegment)
        assertEquals(listOf("kept.jpeg"), edited.imagesIDs)
    }

    @Test
    fun keepsCreationTimesOnBothSidesOfDaylightSaving() = runBlocking(Dispatchers.IO) {
        val zone = TimeZone.getDefault()
        // Berlin's offset differs between winter and summer. Both instants must still come back
        // exactly as saved.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        try {
            val winter = Date(1736942400000) // 2025-01-15T12:00Z
            val summer = Date(1752580800000) // 2025-07-15T12:00Z
            save(Recipe(name = "a", createdAt = winter), Recipe(name = "b", createdAt = summer))
            assertEquals(listOf(winter, summer), store.observeRecipes().firstPage().map { it.recipeCreatedAt })
        } finally {
            // The default zone is restored in finally, so later tests in the same JVM keep theirs.
            TimeZone.setDefault(zone)
        }
    }
}
