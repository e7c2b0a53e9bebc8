/*
 * Opens the balances menu and the money screens it leads to. The menu and the custom demo balance
 * screen are added as fragments over the activity's content view and pushed on the back stack,
 * each tagged by its class name. The horizontal menu and balance details take the same path as the
 * menu. Withdrawal starts its own activity.
 */
package com.quavenor.balancemenu.ui.router

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.quavenor.balance.custom_demo_balance.data.ARG_CUSTOM_DEMO_BALANCE_PARAMS
import com.quavenor.balance.custom_demo_balance.data.CustomDemoBalanceParams
import com.quavenor.balance.custom_demo_balance.ui.amount_input.CustomDemoBalanceFragment
import com.quavenor.balancemenu.hor.BalancesMenuFragment
import com.quavenor.balancemenu.ui.fragment.HorBalancesMenuFragment
import com.quavenor.core.microservices.billing.response.deposit.CurrencyDataList
import com.quavenor.withdrawal.common.WithdrawActivity
import s0.NavigationHelper

/**
 * The app's [IBalanceMenuRouter]: the landscape balances menu ([BalancesMenuFragment]) over the
 * trade room, and the money screens it leads to.
 */
object BalanceMenuRouter : IBalanceMenuRouter {

    override fun openBalanceMenu(fragment: Fragment) {
        val fm = fragment.requireActivity().supportFragmentManager
        // Returns without opening when the state is saved, since committing then would throw, or
        // when a menu with this tag is already shown, so repeated taps never stack two menus.
        if (fm.isStateSaved || fm.findFragmentByTag(BalancesMenuFragment::class.java.name) != null) return
        fm.beginTransaction()
            .add(android.R.id.content, BalancesMenuFragment(), BalancesMenuFragment::class.java.name)
            .addToBackStack(BalancesMenuFragment::class.java.name)
            .commit()
    }

    /**
     * Opens the same landscape menu as openBalanceMenu.
     */
    override fun openHorBalancesMenu(fragment: HorBalancesMenuFragment) = openBalanceMenu(fragment)

    override fun openBalanceDetails(fragment: Fragment) = openBalanceMenu(fragment)

    override fun openCustomDemoBalance(fragment: Fragment, params: CustomDemoBalanceParams) {
        // The params travel in the fragment's arguments, so they survive the fragment being
        // recreated.
        val screen = CustomDemoBalanceFragment().apply { arguments = bundleOf(ARG_CUSTOM_DEMO_BALANCE_PARAMS to params) }
        fragment.requireActivity().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, screen, CustomDemoBalanceFragment::class.java.name)
            .addToBackStack(CustomDemoBalanceFragment::class.java.name)
            .commit()
    }

    override fun openDeposit(fragment: Fragment, currencyDataList: CurrencyDataList) =
        NavigationHelper.openDeposit(fragment.requireActivity(), true, null)

    override fun openWithdrawal(fragment: Fragment) =
        fragment.startActivity(Intent(fragment.requireContext(), WithdrawActivity::class.java))
}
