/*
 * Shows the paging load state as a footer or header row in the recipe list. LoadStateAdapter only
 * creates a row while the state is Loading or Error. The row binds the current LoadState, and
 * tapping it calls the retry callback only when that state is an error.
 */
package app.ui.navigation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SearchRecipesLoadingRowBinding

class RecipesLoadStateAdapter(
    private val retry: () -> Unit
) : LoadStateAdapter<RecipesLoadStateAdapter.LoadStateViewHolder>() {

    init {
        // ALLOW lets the RecyclerView restore scroll state straight away instead of waiting for
        // this adapter to have content.
        stateRestorationPolicy = StateRestorationPolicy.ALLOW
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ): LoadStateViewHolder {
        return LoadStateViewHolder(
            SearchRecipesLoadingRowBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ),retry
        )
    }

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        holder.bind(loadState)
    }

    inner class LoadStateViewHolder(
        private val binding: SearchRecipesLoadingRowBinding,
        private val retry: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                val loadState = binding.model
                // Taps while the row shows Loading are ignored, so a retry can only start after a
                // failed load.
                if (loadState is LoadState.Error) {
                    retry()
                }
            }
        }

        fun bind(loadState: LoadState) {
            binding.model = loadState
        }
    }
}
