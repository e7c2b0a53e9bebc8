package viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * The factory of a screen's view model [T] over the component's provider of it (javax.inject);
 * calling it gives the factory itself.
 */
open class Provider<T : ViewModel>(private val provider: javax.inject.Provider<out T>) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <V : ViewModel> create(modelClass: Class<V>): V = provider.get() as V

    operator fun invoke(): ViewModelProvider.Factory = this
}
