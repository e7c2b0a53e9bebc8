package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Builds the screen's view models from its component's providers. */
class DetailsViewModelFactory(private val mapping: ProviderMapping) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        mapping.provide(modelClass) as? T ?: throw IllegalArgumentException("Unknown view model $modelClass")
}
