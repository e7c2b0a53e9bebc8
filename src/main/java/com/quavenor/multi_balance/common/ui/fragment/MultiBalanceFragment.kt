/*
 * Hosts the multi-balance feature as a Compose fragment. Content creates a navigation controller
 * and resolves the component from the composition's context. It then binds the router's flow and
 * the cash box navigation to that controller, and draws DialogContent inside a dialog host.
 */
package com.quavenor.multi_balance.common.ui.fragment

import androidx.compose.runtime.Composable
import androidx.navigation.compose.rememberNavController
import com.quavenor.core.ui.fragment.ComposeFragment
import com.quavenor.core.ui.fragment.bindFlow
import com.quavenor.core.ui.fragment.bindNavigation
import com.quavenor.multi_balance.common.di.MultiBalanceComponent
import dialogs.DialogHost

class MultiBalanceFragment : ComposeFragment() {

    override val isLifecycleObserverEnabled: Boolean = true

    /**
     * Lazy, so requireContext runs only on first use, once the fragment is attached; calling it
     * before attachment throws.
     */
    val component by lazy { MultiBalanceComponent.get(requireContext()) }

    val router by lazy { component.router }

    val cashBox by lazy { component.cashBox }

    @Composable
    override fun Content() {
        val navController = rememberNavController()
        val di = MultiBalanceComponent.get()

        bindFlow(di.router)
        bindNavigation(di.cashBox, navController)

        DialogHost(null, null, null, null, null) {
            DialogContent(navController, di, this)
        }
    }

    companion object
}
