/*
 * Builds the deposit bonus details view model by hand. get wraps the app component, and its
 * factory fills the view model with the deposit component's bonus repository, the shared balance
 * mediator, a time-left use case over the core time manager, an analytics object that adds no
 * members, and a navigation channel over the Navigations object below.
 */
package com.quavenor.deposit_bonus.di

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.AppComponent
import app.appComponent
import cn.NavigationDestination
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.time_left.TimeLeftUseCaseImpl
import com.quavenor.deposit_bonus.ui.details.DepositBonusDetailsDialog
import com.quavenor.deposit_bonus.ui.details.DepositBonusDetailsViewModel
import navigation.AppNavigator
import navigation.NavigationChannel
import rm.DepositBonusAnalytics
import vm.depositComponent

/** The deposit bonus screens' graph: it makes their view models from the app's component. */
interface DepositBonusComponent {

    fun viewModelFactory(): ViewModelProvider.Factory

    companion object {
        /**
         * Each call makes a new Impl, so each caller gets its own factory.
         */
        fun get(context: Context): DepositBonusComponent = Impl(context.appComponent())
    }

    private class Impl(private val app: AppComponent) : DepositBonusComponent {
        override fun viewModelFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Any other class fails here with IllegalArgumentException, so a screen that asks
                // this factory for a different view model crashes rather than getting the wrong
                // one.
                require(modelClass == DepositBonusDetailsViewModel::class.java) { "Unknown view model $modelClass" }
                return DepositBonusDetailsViewModel(
                    repository = depositComponent(app).bonusRepository(),
                    analytics = object : DepositBonusAnalytics {},
                    balanceMediator = BalanceMediator.instance,
                    timeLeftUseCase = TimeLeftUseCaseImpl(CoreServices.timeManager()),
                    navigation = NavigationChannel(Navigations)
                ) as T
            }
        }
    }

    /**
     * The deposit bonus screens' navigations. The onboarding, questions and cancellation screens are
     * not in the tree: those navigations open nothing.
     */
    private object Navigations : NavigationDestination {
        override fun depositBonusOnboarding(): (IQFragment) -> Unit = {}
        /**
         * close pops the shown screen off its parent's fragment manager; openBonusDetails opens
         * the details dialog through the app navigator.
         */
        override fun close(): (IQFragment) -> Unit = { it.parentFragmentManager.popBackStack() }
        override fun openFaq(): (IQFragment) -> Unit = {}
        override fun openCancelBonus(): (IQFragment) -> Unit = {}
        override fun openBonusDetails(): (IQFragment) -> Unit = { AppNavigator.open(it, DepositBonusDetailsDialog.navEntry()) }
    }
}
