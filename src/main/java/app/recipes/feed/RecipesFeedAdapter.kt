/*
 * Shows a paged feed that mixes recipes and ads in one RecyclerView, choosing a row type per item.
 * Recipe rows are bound through data binding, and ad rows by placing the ad's native view in a
 * container. The diff callback matches recipes by isTheSameItem and equality, and any other item
 * only by identity. The adapter also gives Glide's ListPreloader the first image of each recipe,
 * so images load ahead of scrolling.
 */
package app.recipes.feed

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecipesFeedListItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.dalmedex.chefs.R
import com.dalmedex.chefs.model.ads.Ad
import com.dalmedex.chefs.model.ads.AdViewHelper
import com.dalmedex.chefs.model.recipes.Recipe
import app.core.UrlKey
import androidx.paging.PagingDataAdapter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class RecipesFeedAdapter(private val context: Context) : PagingDataAdapter<Any, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            return if (oldItem is Recipe && newItem is Recipe) {
                oldItem.isTheSameItem(newItem)
            } else {
                // Ads and other non-recipe items count as the same item only when they are the
                // same instance, so a new ad object at a position is treated as a new row.
                oldItem === newItem
            }
        }

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            return if (oldItem is Recipe && newItem is Recipe) {
                oldItem == newItem
            } else {
                oldItem === newItem
            }
        }
    }
), ListPreloader.PreloadModelProvider<Uri> {

    companion object {
        private const val RECIPE = 1
        private const val AD = 2
    }

    // While this is null, clicks and image callbacks are dropped. Only holders created after it is
    // set report their image view.
    private var clickListener: RecipeClickListener? = null

    fun setClickListener(clickListener: RecipeClickListener?) {
        this.clickListener = clickListener
    }

    inner class RecipeViewHolder(
        private val binding: RecipesFeedListItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The listener is attached once per holder and reads the bound recipe at click time,
            // so a recycled holder reports its current item.
            binding.root.setOnClickListener { onItemClick(this@RecipesFeedAdapter, this, it) }
        }

        private fun onItemClick(adapter: RecipesFeedAdapter, holder: RecipeViewHolder, view: View) {
            // A row bound with no recipe (a placeholder) opens nothing.
            holder.binding.recipe?.let { adapter.clickListener?.onRecipeClick(it) }
        }

        fun bind(item: Recipe?) {
            binding.recipe = item
        }
    }

    inner class AdViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        private val adContainer = root.findViewById<FrameLayout>(R.id.f_recipes_feed_ad_container)

        fun bindAd(ad: Ad) {
            if (adContainer.childCount == 0) {
                // No ad layout was inflated. Advertise!
                ad.prepare()
                ad.nativeAd.adView?.let { adContainer.addView(it) }
            } else {
                // This holder is recycled. Check if it is attached to the same ad.
                val item = adContainer.children.firstOrNull()
                // findAdView gives the ad view inside the current child, or null. Comparing by
                // identity decides whether this holder already shows this ad, and in that case
                // nothing is rebuilt.
                val adView = AdViewHelper.findAdView(item)
                val newAdView = ad.nativeAd.adView
                if (adView == null || adView !== newAdView) {
                    // The container shows a different ad. Release its views before showing this one.
                    adContainer.children.forEach {
                        AdViewHelper.release(it)
                    }
                    adContainer.removeAllViews()
                    ad.prepare()
                    ad.nativeAd.adView?.let { adContainer.addView(it) }
                }
            }
        }
    }

    override fun getPreloadRequestBuilder(item: Uri): RequestBuilder<*> {
        return Glide.with(context)
            .load(UrlKey.create(item))
            .transition(DrawableTransitionOptions.withCrossFade())
    }

    // Returns at most one Uri, the recipe's first image. Any exception, such as from a position
    // outside the loaded list, yields an empty list instead of failing the preload.
    override fun getPreloadItems(position: Int): MutableList<Uri> {
        return try {
            val item = getItem(position)
            if (item is Recipe) {
                val uri = item.imagesURIs.getOrNull(0)
                if (uri != null) mutableListOf(uri) else mutableListOf()
            } else {
                mutableListOf()
            }
        } catch (e: Exception) {
            mutableListOf()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Null placeholders, recipes and any other item all map to RECIPE; only Ad items get AD.
        return when (getItem(position)) {
            is Ad -> AD
            else -> RECIPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RecipeViewHolder) {
            val item = getItem(position)
            // Placeholders and non-Ad items that are not recipes are bound as null, which leaves
            // an empty recipe row that ignores clicks.
            holder.bind(if (item is Recipe) item else null)
        } else if (holder is AdViewHolder) {
            val item = getItem(position)
            holder.bindAd(item as Ad)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == AD) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.recipes_feed_list_ad, parent, false)
            return AdViewHolder(view)
        } else {
            val inflater = LayoutInflater.from(parent.context)
            val binding = RecipesFeedListItemBinding.inflate(inflater, parent, false)
            // The listener sees each recipe image view once, when its holder is created, not on
            // every bind.
            clickListener?.onRecipeImageBound(binding.image)
            return RecipeViewHolder(binding)
        }
    }

    interface RecipeClickListener {
        fun onRecipeClick(recipe: Recipe?)
        fun onRecipeImageBound(imageView: ImageView)
    }

}
