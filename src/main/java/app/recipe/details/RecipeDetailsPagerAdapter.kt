/*
 * Supplies the recipe details tab pages. Page 0 lists ingredients and page 1 lists instructions,
 * each in a RecyclerView driven by an adapter this class keeps for its whole lifetime. Data
 * arrives through setIngredients and setInstructions, which forward to those adapters. The
 * instructions tab exists only while that adapter has at least one row, so setInstructions also
 * tells the pager to re-read its page count.
 */
package app.recipe.details

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import app.query.Ingredient
import app.query.Instruction
import app.ui.binding.RecipeDetailsIngredientsTabLayoutBinding
import app.ui.binding.RecipeDetailsInstructionsTabBinding
import com.dalmedex.chefs.R

class RecipeDetailsPagerAdapter(
    private val context: Context
) : PagerAdapter() {
    private val ingredientsAdapter = IngredientsAdapter()

    private val instructionsAdapter = InstructionsAdapter()

    private val tabTitles = context.resources.getStringArray(R.array.f_recipe_details_tabs_names)

    /**
     * Header rows count as well, so instructions made only of headers still show the second tab.
     */
    override fun getCount() = if (instructionsAdapter.itemCount == 0) 1 else 2

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The page key returned by instantiateItem is the page's root view itself, so the match is
        // by identity.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A new divider is created each time a page is created, so a recreated page does not share
        // one with an old RecyclerView.
        val itemDecoration = DividerItemDecoration(context, RecyclerView.VERTICAL)
        return when (position) {
            0 -> {
                val binding = RecipeDetailsIngredientsTabLayoutBinding.inflate(LayoutInflater.from(context), container, false)
                with(binding.recyclerView) {
                    layoutManager = LinearLayoutManager(context)
                    // The same adapter instance is reattached if the page is recreated, so the
                    // data and toggle states survive.
                    adapter = ingredientsAdapter
                    addItemDecoration(itemDecoration)
                }
                container.addView(binding.root)
                binding.root
            }
            1 -> {
                val binding = RecipeDetailsInstructionsTabBinding.inflate(LayoutInflater.from(context), container, false)
                with(binding.recyclerView) {
                    layoutManager = LinearLayoutManager(context)
                    adapter = instructionsAdapter
                    addItemDecoration(itemDecoration)
                }
                container.addView(binding.root)
                binding.root
            }
            else -> {
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast holds because instantiateItem returns the added root view as the page key.
        container.removeView(`object` as View)
    }

    /**
     * Titles come from a string array indexed by position, so it needs at least as many entries as
     * getCount can return.
     */
    override fun getPageTitle(position: Int) = tabTitles[position]

    fun setIngredients(ingredientsList: MutableList<Ingredient>) {
        // No pager notify is needed because the page count depends only on the instructions.
        ingredientsAdapter.submitIngredients(ingredientsList)
    }

    fun setInstructions(instructionsList: MutableList<Instruction>) {
        instructionsAdapter.submitInstructions(instructionsList)
        // Rechecks getCount, which can change from 1 to 2 once instructions arrive.
        notifyDataSetChanged()
    }
}
