package com.quavenor.deposit.failure

import androidx.compose.material.i2_2
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.CommonRouter
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import com.quavenor.deposit.navigator.DepositNavigatorViewModel
import com.quavenor.depositchathint.data.requests.DepositChatHintResponse
import viewmodel.BaseViewModel
import sj.AdapterItem

/**
 * The deposit failure screen: shows the error (the custom message when given) with the alternative
 * methods, and runs its buttons through the deposit navigator.
 */
class DepositFailureViewModel(
    val customErrorMessage: String?,
    val selectionViewModel: DepositSelectionViewModel,
    val navigatorViewModel: DepositNavigatorViewModel,
) : BaseViewModel(0) {

    /** Closes the whole deposit flow. */
    val navigator = Navigator(navigatorViewModel)

    /** The error title row, then the alternative methods. */
    val showListLiveData = MutableLiveData<List<AdapterItem<*>>>(listOf(ErrorTitleItem(customErrorMessage)))

    /** The last chat hint received on this screen. */
    val chatHint = MutableLiveData<DepositChatHintResponse>()

    fun onSupportClicked() = navigatorViewModel.navigationEvents.postValue { CommonRouter.instance.openChat(it) }

    /** Back to the step the payment started from. */
    fun onTryAgainClicked() = navigatorViewModel.navigationEvents.postValue {
        (it as DepositNavigatorFragment).childFragmentManager.popBackStack()
    }

    /** Back to the first step (the methods list), with no method chosen. */
    fun onTryAlternativeMethodsClicked() {
        selectionViewModel.selectMethod(null)
        navigatorViewModel.navigationEvents.postValue {
            val fm = (it as DepositNavigatorFragment).childFragmentManager
            if (fm.backStackEntryCount > 0) fm.popBackStack(fm.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /** An alternative method picked from the list: it becomes the selected one, then back as [onTryAgainClicked]. */
    fun onAlternativeMethodClicked(method: CashboxItem) {
        selectionViewModel.selectMethod(method)
        onTryAgainClicked()
    }

    fun onChatHint(event: DepositChatHintResponse) = chatHint.postValue(event)

    class Navigator(private val navigatorViewModel: DepositNavigatorViewModel) {
        /** Closes the deposit flow (the navigator leaves its host's stack). */
        fun close(@Suppress("UNUSED_PARAMETER") reason: i2_2) = navigatorViewModel.navigationEvents.postValue {
            it.parentFragmentManager.popBackStack()
        }
    }

    data class ErrorTitleItem(val message: String?) : AdapterItem<String> {
        override val id: String get() = "title"
        override val viewType: Int get() = AlternativeMethodsTitleDelegate.VIEW_TYPE
    }

    data class AlternativeMethodItem(val method: CashboxItem) : AdapterItem<String> {
        override val id: String get() = method.name
        override val viewType: Int get() = AlternativeMethodDelegate.VIEW_TYPE
    }
}

/** Makes the failure view model for one screen. */
interface DepositFailureViewModelFactory {
    fun create(
        customErrorMessage: String?,
        selectionViewModel: DepositSelectionViewModel,
        navigatorViewModel: DepositNavigatorViewModel,
    ): DepositFailureViewModel
}

/** The graph's pieces the failure view model's delegates read: analytics and the low-balance data. */
class DepositFailureViewModelDelegateFactory(
    val analytics: analytics.AnalyticsFactory,
    val lowBalance: com.quavenor.low_balance.data.LowBalanceRepositoryFactory,
)

class DepositFailureViewModelFactoryImpl(val delegateFactory: DepositFailureViewModelDelegateFactory) :
    DepositFailureViewModelFactory {
    override fun create(
        customErrorMessage: String?,
        selectionViewModel: DepositSelectionViewModel,
        navigatorViewModel: DepositNavigatorViewModel,
    ) = DepositFailureViewModel(customErrorMessage, selectionViewModel, navigatorViewModel)
}
