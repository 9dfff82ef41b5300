/*
 * Shows the paging load state as a row at the ends of the user's recipe list. Each bind stores the
 * state in the row's binding, and the click handler reads it at tap time. Only an Error state
 * triggers the retry callback.
 */
package app.userrecipes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.UserRecipesLoadingBinding

/** The loading row above or below the user's recipes; tapped while in error, it retries. */
class RecipeLoadStateAdapter(
    private val retry: () -> Unit
) : LoadStateAdapter<RecipeLoadStateAdapter.LoadStateViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder {
        return LoadStateViewHolder(
            UserRecipesLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        holder.binding.state = loadState
    }

    inner class LoadStateViewHolder(val binding: UserRecipesLoadingBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // Taps while loading or idle do nothing.
                if (binding.state is LoadState.Error) retry()
            }
        }
    }
}
