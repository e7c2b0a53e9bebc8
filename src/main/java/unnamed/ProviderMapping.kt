package unnamed

import androidx.lifecycle.ViewModel
import javax.inject.Provider

/**
 * The view-model providers of a screen's component, by view-model class.
 */
class ProviderMapping(private val providers: Map<Class<out ViewModel>, Provider<out ViewModel>>) {
    constructor(detailsViewModel: Provider<DetailsViewModel>) : this(mapOf(DetailsViewModel::class.java to detailsViewModel))

    fun provide(modelClass: Class<*>): ViewModel? = providers[modelClass]?.get()
}
