/*
 * Covers adding a recipe by hand, from shared or typed web links, and editing an own recipe, all
 * through MainScreen from the app's start. The UI is driven by typing, entering, dialog pickers
 * and a synthetic drag. Results are checked by reading the own recipes back through the observe
 * use case's first page, not only from the screen. The link test serves two pages from a loopback
 * HttpServer on a free port: one with structured recipe data and one without. It stops the server
 * in finally.
 */
package com.dalmedex.chefs.ui.main_activity.edit_recipe_fragment

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.di.ServiceLocator
import app.di.TestApp
import app.di.TestApp.firstPage
import app.query.Ingredient
import app.query.Instruction
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.recipes.Recipe
import com.dalmedex.chefs.ui.main_activity.MainScreen
import com.google.android.material.chip.Chip
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress

/** Adding a recipe by hand or from a web page, and editing an own one, from the app's start, signed in. */
@RunWith(RobolectricTestRunner::class)
class EditRecipeTest {
    /**
     * A new instance per test, so each test starts from a reset app with a signed-in user.
     */
    private val app = TestApp.reset().also { TestApp.signIn() }

    /**
     * Blocks until the first page of the user's recipes is read.
     */
    private fun ownRecipes() = runBlocking { ServiceLocator.provideObserveRecipesUseCase(app).observeRecipes().firstPage() }

    private fun MainScreen.openAddDialog() = selectTab(R.id.add_recipe_dialog_button)

    private fun MainScreen.save() = clickMenuItem(R.id.m_edit_recipe_save)

    /** Drags the first step by its handle down onto the second, as a finger would. */
    private fun MainScreen.dragFirstStepDown() {
        // Walks up from the first handle found to the enclosing RecyclerView. firstNotNullOf
        // throws if there is none.
        val list = generateSequence(find<View>(R.id.f_edit_recipe_move_instruction_iv)) { it.parent as? View }
            .firstNotNullOf { it as? RecyclerView }
        // The first two attached children are the top two rows in layout order.
        val (first, second) = list.getChildAt(0) to list.getChildAt(1)
        // A touch at x 10 and the given y, with zero times and no meta state. Each event is
        // followed by an idle.
        fun touch(action: Int, y: Int) = list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y.toFloat(), 0)).also { idle() }
        touch(MotionEvent.ACTION_DOWN, first.top + first.height / 2)
        // The long press on the handle starts the drag before the moves cross the second row's
        // middle and reach its bottom.
        first.findViewById<View>(R.id.f_edit_recipe_move_instruction_iv).performLongClick()
        touch(MotionEvent.ACTION_MOVE, second.top + second.height / 2)
        touch(MotionEvent.ACTION_MOVE, second.bottom)
        touch(MotionEvent.ACTION_UP, second.bottom)
    }

    @Test
    fun addsARecipeByHand() = with(MainScreen()) {
        openAddDialog()
        click(R.id.d_add_recipe_manually_mcv)
        type(R.id.f_edit_recipe_name_et, "Pancakes")
        enter(R.id.f_edit_recipe_add_ingredients_list_item_et, "200 g flour")
        enter(R.id.f_edit_recipe_add_ingredients_list_item_et, "2 eggs")
        enter(R.id.f_edit_recipe_add_instructions_list_item_et, "Fry them.")
        // Steps are entered in the opposite order, so only the drag brings them into the order
        // checked after saving.
        enter(R.id.f_edit_recipe_add_instructions_list_item_et, "Mix the flour with the eggs.")
        dragFirstStepDown()

        click(R.id.f_edit_recipe_time_mcv)
        // 1 h and 15 min are saved as a recipe time of 75.
        find<NumberPicker>(R.id.d_set_recipe_time_hours_np).value = 1
        find<NumberPicker>(R.id.d_set_recipe_time_minutes_np).value = 15
        click(R.id.d_set_recipe_time_done_btn)
        click(R.id.f_edit_recipe_portions_mcv)
        find<NumberPicker>(R.id.d_set_recipe_portions_np).value = 4
        click(R.id.d_set_recipe_portions_done_btn)
        click(R.id.f_edit_recipe_source_mcv)
        type(R.id.d_set_recipe_source_et, "Grandma's notebook")
        click(R.id.d_set_recipe_source_done_btn)
        click(R.id.f_edit_recipe_recipe_tags_mcv)
        // The type chip labelled "Dessert" is saved as the tag "dessert".
        find<ViewGroup>(R.id.d_set_recipe_tags_types_chip_group).children.map { it as Chip }
            .first { it.text == "Dessert" }.isChecked = true
        click(R.id.d_set_recipe_tags_done_btn)
        // One click on the privacy card makes the recipe private, as the shown "Private" and the
        // saved isPrivate true confirm.
        click(R.id.f_edit_recipe_recipe_privacy_mcv)
        assertTrue(shows("1 h 15 min") && shows("4") && shows("Grandma's notebook") && shows("Dessert") && shows("Private"))
        save()

        until { destination == R.id.recipe_details_fragment }
        assertTrue(shows("Pancakes"))
        // single also proves that exactly one recipe was saved.
        val saved = ownRecipes().single()
        assertEquals(
            listOf("Pancakes", "Grandma's notebook", 75, 4, true, setOf("dessert")),
            saved.run { listOf(name, recipeSource, recipeTime, recipePortions, isPrivate, tags) }
        )
        // Ingredients keep the order they were entered in.
        assertEquals(listOf(Ingredient("200 g flour"), Ingredient("2 eggs")), saved.ingredientsList)
        assertEquals(listOf(Instruction("Mix the flour with the eggs."), Instruction("Fry them.")), saved.instructionsList)
        selectTab(R.id.own_recipes_fragment)
        until { shows("Pancakes") }
    }

    @Test
    fun refusesAnEmptyRecipeAndCutsANameOverTheLimit() = with(MainScreen()) {
        openAddDialog()
        click(R.id.d_add_recipe_manually_mcv)
        save()
        // An empty recipe is refused with a toast, and the editor stays open.
        assertEquals(app.getString(R.string.recipe_empty_exception), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.edit_recipe_fragment, destination)

        // The name is 150 characters. If the limit were 10, take would give "Soup Soup " and trim
        // would leave "Soup Soup".
        type(R.id.f_edit_recipe_name_et, "Soup ".repeat(30))
        save()
        until { destination == R.id.recipe_details_fragment }
        // The first entry of recipe_limits is the limit applied to the name.
        val limit = app.resources.getIntArray(R.array.recipe_limits)[0]
        assertEquals("Soup ".repeat(30).take(limit).trim(), ownRecipes().single().name)
    }

    @Test
    fun editsAnOwnRecipe() {
        runBlocking(Dispatchers.IO) {
            // Saved before the screen opens, so the own list shows it on arrival.
            ServiceLocator.saveRecipeUseCase(app).saveRecipe(Recipe(name = "Tea", ingredientsList = listOf(Ingredient("water")),
                instructionsList = listOf(Instruction("Boil the water."))))
        }
        // Pasted into the first item: more lines than one item may hold, each becomes an item.
        val pasted = listOf("flour", "sugar", "milk").map { "$it, sifted ".repeat(12).trim() }
        with(MainScreen()) {
            selectTab(R.id.own_recipes_fragment)
            until { shows("Tea") }
            clickText("Tea")
            until { destination == R.id.recipe_details_fragment }
            clickMenuItem(R.id.m_recipe_details_edit)
            until { destination == R.id.edit_recipe_fragment }
            type(R.id.f_edit_recipe_name_et, "Green tea")
            (textView("water") as EditText).text.append("\n" + pasted.joinToString("\n"))
            // The added item goes after the pasted ones.
            enter(R.id.f_edit_recipe_add_ingredients_list_item_et, "1 tsp green tea")
            save()

            until { destination == R.id.recipe_details_fragment && shows("Green tea") }
        }
        val edited = ownRecipes().single()
        assertEquals("Green tea", edited.name)
        // Each pasted line became its own item after "water", and the new item came last.
        assertEquals(listOf("water") + pasted + "1 tsp green tea", edited.ingredientsList.map { it.text })
        // Editing ingredients leaves the instructions as they were.
        assertEquals(listOf(Instruction("Boil the water.")), edited.instructionsList)
    }

    @Test
    fun makesARecipeOfAWebPageOrSaysWhyNot() {
        // Pages are keyed by request path. The pie page carries its recipe as ld+json data, and
        // the news page has none.
        val pages = mapOf(
            "/pie.html" to """<script type="application/ld+json">{"@type": "Recipe", "name": "Apple pie",
                "recipeIngredient": ["3 apples", "200 g flour"], "recipeInstructions": ["Bake it."]}</script>""",
            "/news.html" to "<p>No recipe here</p>",
        )
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                val body = pages[exchange.requestURI.path].orEmpty().toByteArray()
                // For an empty body, a length of 0 makes HttpServer use chunked encoding. Other
                // bodies send their exact size.
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        // The chosen port is read back to build the links.
        val site = "http://127.0.0.1:${server.address.port}"
        try {
            // The link is embedded after other words in the shared text, so it has to be found
            // within it.
            with(MainScreen(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look: $site/pie.html"))) {
                followSentLink()
                until { destination == R.id.edit_recipe_fragment }
                assertEquals("Apple pie", find<EditText>(R.id.f_edit_recipe_name_et).text.toString())
                assertTrue(shows("3 apples") && shows("Bake it."))
            }
            with(MainScreen()) {
                openAddDialog()
                click(R.id.d_add_recipe_from_link_mcv)
                type(R.id.f_add_recipe_link_et, "$site/news.html")
                click(R.id.f_add_recipe_link_convert_btn)
                // A page without recipe data is refused with the unsupported-site message.
                until { shows(app.getString(R.string.site_not_supported)) }
            }
        } finally {
            // Runs even when an assertion fails, so the port is freed.
            server.stop(0)
        }
    }
}
