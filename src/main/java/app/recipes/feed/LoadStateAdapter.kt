package app.recipes.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecipesFeedListLoadingRowBinding
import k1.w_2
import k1.x_2

/**
 * Footer adapter showing paging load state; the retry callback is shared by every row it creates.
 */
class LoadStateAdapter(private val retry: () -> Unit) : x_2<LoadStateAdapter.LoadStateViewHolder>() {

    class LoadStateViewHolder(
        private val binding: RecipesFeedListLoadingRowBinding,
        private val retry: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { onRetryClick(this, it) }
        }

        private fun onRetryClick(holder: LoadStateViewHolder, view: View) {
            // Taps only retry while the row shows the error-type state; clicks during loading do
            // nothing.
            if (holder.binding.loadingItem is w_2.a_2) {
                holder.retry()
            }
        }

        fun bind(loadState: w_2) {
            binding.loadingItem = loadState
        }
    }

    override fun K(holder: LoadStateViewHolder, loadState: w_2) {
        holder.bind(loadState)
    }

    override fun L(parent: ViewGroup, loadState: w_2): LoadStateViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = RecipesFeedListLoadingRowBinding.inflate(inflater, parent, false)
        return LoadStateViewHolder(binding, retry)
    }
}
