package app.sylatro

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.ServiceLocator

class ViewModelFactory(private val context: Context): ViewModelProvider.Factory {
	
	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		// isAssignableFrom also accepts a request for a supertype of SylaTroViewModel, such as
		// ViewModel itself.
		if (modelClass.isAssignableFrom(SylaTroViewModel::class.java)) {
			return SylaTroViewModel(
				ServiceLocator.provideObserveRecipesUseCase(context),
				ServiceLocator.provideSearchRecipesUseCase(context),
				ServiceLocator.provideGetShareDetailsUseCase(context),
				ServiceLocator.provideDeleteRecipesUseCase(context)
			) as T
		}

		// Any other class is rejected; this factory builds only SylaTroViewModel.
		throw IllegalArgumentException("Unknown ViewModel class")
	}
}
