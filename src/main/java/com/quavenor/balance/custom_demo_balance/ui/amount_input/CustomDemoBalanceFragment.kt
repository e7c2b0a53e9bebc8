/*
 * Hosts the custom demo balance screen in a Compose fragment. Each composition of Content looks up
 * BalanceComponent, binds its balanceApi to this fragment, and then renders the screen.
 */
package com.quavenor.balance.custom_demo_balance.ui.amount_input

import androidx.compose.runtime.Composable
import com.quavenor.balance.common.di.BalanceComponent
import com.quavenor.balance.custom_demo_balance.data.CustomDemoBalanceParams
import com.quavenor.core.ui.fragment.BindToFragment
import com.quavenor.core.ui.fragment.ComposeFragment

class CustomDemoBalanceFragment : ComposeFragment() {

    /**
     * Built once, on first access, from this fragment; later compositions reuse the same instance.
     */
    private val params by lazy { CustomDemoBalanceParams(this) }

    @Composable
    override fun Content() {
        val component = BalanceComponent.get()
        component.balanceApi.BindToFragment()
        CustomDemoBalanceScreen(
            component = component,
            params = params
        )
    }

    companion object
}
