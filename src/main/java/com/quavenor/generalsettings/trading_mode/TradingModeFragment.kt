/*
 * Shows the trading-mode settings screen in Compose. Content builds the component, gets
 * TradingModeViewModel from the owner's ViewModelStore through the component's provider, binds its
 * navigation, and draws a toolbar above TradingModeContent inside a DialogHost. The view model's
 * mode and learnMoreEnabled states drive the content, and user choices go back through its
 * callbacks. navEntry makes the navigator entry for this fragment.
 */
package com.quavenor.generalsettings.trading_mode

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.quavenor.core.ui.fragment.BindNavigation
import com.quavenor.core.ui.fragment.ComposeFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import dialog.DialogHost
import navigator.NavigatorFactory

class TradingModeFragment : ComposeFragment() {
    @Composable
    override fun Content() {
        // remember keeps one component across recompositions; without it a new graph would be
        // built on every recomposition.
        val component = remember {
            TradingModeComponent.create(requireContext())
        }
        val provider = component.viewModel()
        val vmStoreOwner = LocalViewModelStoreOwner.current
        requireNotNull(vmStoreOwner) {
            "No ViewModelStoreOwner found in the composition hierarchy. ViewModel cannot be created without it."
        }
        // Keyed on owner and provider, so the lookup reruns only when either changes; the store
        // hands back the existing instance of this class, so state survives recreation within that
        // owner.
        val viewModel: TradingModeViewModel = remember(vmStoreOwner, provider) {
            ViewModelProvider(vmStoreOwner.viewModelStore, provider).get(TradingModeViewModel::class.java)
        }
        BindNavigation(viewModel)
        DialogHost {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ScaffoldContent(
                    content = {
                        TradingModeToolbar(
                            onBackClick = { requireActivity().onBackPressedDispatcher.onBackPressed() }
                        )
                    },
                    viewModel = viewModel
                )
            }
        }
    }

    @Composable
    private fun ScaffoldContent(
        content: @Composable () -> Unit,
        viewModel: TradingModeViewModel
    ) {
        content()
        TradingModeContent(
            mode = viewModel.mode,
            learnMoreEnabled = viewModel.learnMoreEnabled,
            onModeChanged = viewModel::onTradingModeChanged,
            onLearnMoreClick = viewModel::onLearnMore
        )
    }

    companion object {
        fun navEntry(): NavigatorEntry = NavigatorFactory.create(
            TradingModeFragment::class,
            NavigatorEntry.Companion,
            TradingModeFragment::class.java,
            null
        )
    }
}
