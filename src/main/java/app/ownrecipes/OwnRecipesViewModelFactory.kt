/*
 * Creates OwnRecipesViewModel with its four use cases, each built by ServiceLocator from the given
 * context. Any class that the check does not accept makes create throw IllegalArgumentException,
 * so this factory serves only that one model.
 */
package app.ownrecipes

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.ServiceLocator

class OwnRecipesViewModelFactory(private val context: Context): ViewModelProvider.Factory {
	
	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		if (modelClass.isAssignableFrom(OwnRecipesViewModel::class.java)) {
			return OwnRecipesViewModel(
				ServiceLocator.provideObserveRecipesUseCase(context),
				ServiceLocator.provideSearchRecipesUseCase(context),
				ServiceLocator.provideGetShareDetailsUseCase(context),
				ServiceLocator.provideDeleteRecipesUseCase(context)
			) as T
		}

		throw IllegalArgumentException("Unknown ViewModel class")
	}
}
