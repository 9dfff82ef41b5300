package app.userrecipes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.core.Result
import com.dalmedex.chefs.model.network.ShareRecipeBundle
import com.dalmedex.chefs.model.recipes.Recipe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import usecase.GetUserShareDetailsUseCase
import usecase.ObserveUserRecipesUseCase

/** One user's public recipes, paged, and the link that shares that user. */
class UserRecipesViewModel(
    private val userId: String,
    observeUserRecipes: ObserveUserRecipesUseCase,
    private val getUserShareDetails: GetUserShareDetailsUseCase
) : ViewModel() {

    /**
     * cachedIn keeps loaded pages while the ViewModel lives, so a new collector after rotation
     * doesn't reload; they end with viewModelScope.
     */
    val recipesFlow: Flow<PagingData<Recipe>> =
        observeUserRecipes.observeUserRecipes(userId).cachedIn(viewModelScope)

    private val shareUserLink = MutableLiveData<Result<ShareRecipeBundle>?>()
    val shareUserLinkResult: LiveData<Result<ShareRecipeBundle>?> = shareUserLink

    /**
     * postValue because this runs on an IO thread. Each call starts its own request, and the last
     * one to finish wins.
     */
    fun fetchShareUserLink(username: String) = viewModelScope.launch(Dispatchers.IO) {
        shareUserLink.postValue(getUserShareDetails.getUserShareDetails(userId, username))
    }

    /** Clears a delivered result; the cleared value itself is left alone so it isn't posted again. */
    fun resetShareLink() {
        // value only reflects what has reached the main thread, so a result still in flight is not
        // cleared.
        if (shareUserLink.value != null) shareUserLink.postValue(null)
    }
}
