/*
 * Hosts the option pending order settings screen in a Compose fragment. Content builds a view
 * model from the DI component's factory and the settings state read from the fragment arguments,
 * binds the component's repository to the host, sends back presses to the view model's close
 * handler, and renders the screen inside a DialogHost.
 */
package com.quavenor.option_pending_orders.settings.ui

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.quavenor.core.ui.fragment.BindComposeToHost
import com.quavenor.core.ui.fragment.ComposeFragment
import com.quavenor.option_pending_orders.common.di.OptionPendingOrdersComponent
import com.quavenor.popups_api.OptionPendingOrderSettingsPopup
import dialogs.DialogHost
import factories.OptionPendingOrderSettingsViewModelFactory
import tags.tagName

class OptionPendingOrderSettingsFragment : ComposeFragment() {

    companion object {
        val TAG = OptionPendingOrderSettingsFragment::class.tagName()
        val ARG_STATE = "$TAG.ARG_STATE"
    }

    /**
     * Read lazily on first access, so the fragment's arguments must be set before Content runs;
     * requireArguments throws otherwise.
     */
    private val state by lazy {
        OptionPendingOrderSettingsPopup.Companion.OptionPendingOrderSettingsState(requireArguments())
    }

    @Composable
    override fun Content() {
        val component = OptionPendingOrdersComponent.get()

        val viewModelFactory = component.viewModelFactory
        val settingsState = state
        val owner = requireNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner found in the composition hierarchy. ViewModel cannot be created without it."
        }
        // Created once per composition and scoped to the nearest ViewModelStoreOwner
        val viewModel = remember {
            // get returns the instance already held in this store if there is one, so the factory
            // and settingsState only take effect on first creation.
            ViewModelProvider(
                owner.viewModelStore,
                OptionPendingOrderSettingsViewModelFactory(viewModelFactory, settingsState)
            ).get(OptionPendingOrderSettingsViewModel::class.java)
        }

        BindComposeToHost(component.repository)

        // The system back press is handled by the view model's close logic, not the default back
        // behaviour.
        BackHandler(onBack = viewModel::onCloseClick)
        DialogHost(null, null, null, null, null) {
            OptionPendingOrderSettingsScreen(viewModel)
        }
    }
}
