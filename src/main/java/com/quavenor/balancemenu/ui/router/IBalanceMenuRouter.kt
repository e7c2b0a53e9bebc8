/*
 * Declares the balance menu's navigation actions, each started from a fragment, and keeps one
 * process-wide implementation in a static slot.
 */
package com.quavenor.balancemenu.ui.router

import androidx.fragment.app.Fragment
import com.quavenor.balance.custom_demo_balance.data.CustomDemoBalanceParams
import com.quavenor.balancemenu.ui.fragment.HorBalancesMenuFragment
import com.quavenor.core.microservices.billing.response.deposit.CurrencyDataList

interface IBalanceMenuRouter {

    fun openCustomDemoBalance(fragment: Fragment, params: CustomDemoBalanceParams)
    fun openHorBalancesMenu(fragment: HorBalancesMenuFragment)
    fun openBalanceDetails(fragment: Fragment)
    fun openBalanceMenu(fragment: Fragment)
    fun openDeposit(fragment: Fragment, currencyDataList: CurrencyDataList)
    fun openWithdrawal(fragment: Fragment)

    companion object {
        // init must run before instance is read, or the read throws
        // UninitializedPropertyAccessException; a later init replaces the earlier router.
        lateinit var instance: IBalanceMenuRouter

        fun init(r: IBalanceMenuRouter) {
            instance = r
        }
    }
}
