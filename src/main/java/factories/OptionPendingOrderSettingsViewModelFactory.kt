/*
 * Adapts OptionPendingOrdersViewModelFactory to the store's factory type, binding the popup's
 * state when the factory is made so the store can build the view model without arguments.
 */
package factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import component.OptionPendingOrdersViewModelFactory
import com.quavenor.popups_api.OptionPendingOrderSettingsPopup.Companion.OptionPendingOrderSettingsState

/** Hands the store the pending-order settings view model for [state]. */
class OptionPendingOrderSettingsViewModelFactory(
    private val factory: OptionPendingOrdersViewModelFactory,
    private val state: OptionPendingOrderSettingsState
) : ViewModelProvider.Factory {
    /**
     * Whatever modelClass is asked for, the answer is factory.create(state), cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = factory.create(state) as T
}
