/*
 * Hosts the settings screen in Compose. Content builds the settings component, then uses its view
 * model factory with the enclosing ViewModelStoreOwner to get a SettingsViewModel. It binds that
 * model's navigator and renders SettingsScreen inside a DialogHost. getNavEntry builds a
 * navigation entry that points at this fragment class.
 */
package com.quavenor.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.quavenor.core.ui.fragment.ComposeFragment
import com.quavenor.core.ui.fragment.bind
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.settings.di.SettingsComponent
import dialogs.DialogHost
import navigation.NavigatorFactory

class SettingsFragment : ComposeFragment() {

    @Composable
    override fun Content() {
        // remember keeps a single component across recompositions, so it is not rebuilt on each
        // one.
        val component = remember { SettingsComponent.create(requireContext()) }
        val factory = component.viewModel
        val owner = LocalViewModelStoreOwner.current
            ?: throw IllegalArgumentException("No ViewModelStoreOwner found in the composition hierarchy. ViewModel cannot be created without it.")
        // The lookup is keyed on owner and factory, so it reruns only when either one changes; the
        // provider returns the instance already in the store if there is one.
        val vm = remember(owner, factory) {
            ViewModelProvider(owner.viewModelStore, factory).get(SettingsViewModel::class.java)
        }
        bind(vm.navigation)
        DialogHost {
            SettingsScreen(vm)
        }
    }

    override val shouldApplyWindowInsets: Boolean = false

    companion object {
        fun getNavEntry(): NavigatorEntry = NavigatorFactory(
            SettingsFragment::class.java,
            NavigatorEntry,
            SettingsFragment::class.java,
            null
        )
    }
}
