/*
 * Shows a footer row for the feed's paging load state and runs the given retry function when that
 * row is tapped during an error. The row's binding holds the current LoadState, and the click
 * handler reads it at tap time, so rebinding changes what a tap does.
 */
package app.recipes.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecipesFeedListLoadingRowBinding
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter

class RecipesLoadStateAdapter(private val retry: () -> Unit) : LoadStateAdapter<RecipesLoadStateAdapter.LoadStateViewHolder>() {

    class LoadStateViewHolder(
        private val binding: RecipesFeedListLoadingRowBinding,
        private val retry: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { onRetryClick(this, it) }
        }

        private fun onRetryClick(holder: LoadStateViewHolder, view: View) {
            // Taps while loading or idle do nothing; only an Error state triggers a retry.
            if (holder.binding.loadingItem is LoadState.Error) {
                holder.retry()
            }
        }

        fun bind(loadState: LoadState) {
            binding.loadingItem = loadState
        }
    }

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        holder.bind(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = RecipesFeedListLoadingRowBinding.inflate(inflater, parent, false)
        // Every holder shares the single retry function given to the adapter.
        return LoadStateViewHolder(binding, retry)
    }
}
