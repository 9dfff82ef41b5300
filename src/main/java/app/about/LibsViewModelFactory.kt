/*
 * Supplies ViewModelProvider with a LibsViewModel built from the context and the two builders
 * given at construction.
 */
package app.about

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mikepenz.aboutlibraries.LibsBuilder
import com.mikepenz.aboutlibraries.viewmodel.LibsViewModel

class LibsViewModelFactory(
    private val context: Context, private val builder: LibsBuilder, private val libsBuilder: com.mikepenz.aboutlibraries.Libs.Builder
) : ViewModelProvider.Factory {
    /**
     * modelClass is not read, so every request yields a new LibsViewModel cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LibsViewModel(
        context,
        builder,
        libsBuilder
    ) as T
}
