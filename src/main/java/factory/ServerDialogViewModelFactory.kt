/*
 * Supplies the view model for one server popup: the popup is bound when the factory is made, and
 * the promo centre's shared parts are read from dependencies at each create.
 */
package factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.microservices.popupserver.response.PopupResponse
import com.quavenor.promo_centre.ui.server_dialog.PromoCentreServerViewModel
import navigation.NavigationChannel
import promocentre.ServerDialogDependencies

/** Builds the server promo popup's view model for [popup] from the promo centre's [dependencies]. */
class ServerDialogViewModelFactory(
    private val dependencies: ServerDialogDependencies,
    private val popup: PopupResponse,
) : ViewModelProvider.Factory {

    /**
     * Each create wraps dependencies.router in a new NavigationChannel, so each view model gets
     * its own channel over the shared router.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PromoCentreServerViewModel(
        popup,
        dependencies.analytics,
        dependencies.balanceMediator,
        dependencies.deeplinkManager,
        NavigationChannel(dependencies.router),
    ) as T
}
