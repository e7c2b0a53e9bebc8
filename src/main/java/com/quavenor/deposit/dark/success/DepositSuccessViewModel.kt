/*
 * Backs the screen shown after a deposit. At construction it subscribes to the shared selection
 * view model to fill the title, subtitle, processing time and bonus text, and to copy the payment
 * system id into the mutable selection. selectIndex moves a small state machine of Idle, Selected,
 * Result and Loading states according to the range the index falls in. submit sends the current
 * selection to the cashbox repository, but skips one equal to the last selection sent. The rating
 * and feedback-sheet methods turn 1-based ratings into 0-based indices and route them through
 * selectIndex or submit.
 */
package com.quavenor.deposit.dark.success

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import app.ApplicationProvider
import bonusanalytics.DepositBonusAnalytics
import cashbox.CashboxRepository
import com.quavenor.core.microservices.billing.response.deposit.ProcessingTimeV5
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PayMethod
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.dark.DepositDarkAnalytics
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import com.quavenor.deposit.navigator.DepositNavigatorViewModel
import depositbonus.DepositBonusComponentFactory
import extensions.findParentFragment
import extensions.fragmentContext
import extensions.mutableLiveDataOf
import extensions.postState
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.rxkotlin.subscribeBy
import livedata.LiveEvent
import successstates.DepositSuccessState
import successstates.IdleState
import successstates.LoadingState
import successstates.PaymentSelection
import successstates.ResultState
import successstates.SelectedState
import viewmodel.BaseViewModel

class DepositSuccessViewModel(
    val depositNavigatorViewModel: DepositNavigatorViewModel,
    val depositSelectionViewModel: DepositSelectionViewModel,
    val cashBoxRepository: CashboxRepository,
    val bonusAnalytics: DepositBonusAnalytics,
    val analytics: DepositDarkAnalytics,
) : BaseViewModel(0) {

    companion object {
        /**
         * Indices 0 to 2; selectIndex handles these according to the current state.
         */
        @JvmField
        val E = 0..2
        /**
         * Indices 3 and 4; selectIndex always moves these to LoadingState and posts stepChanged.
         */
        @JvmField
        val F = 3..4
        /**
         * Scoped to the fragment's viewModelStore, so the factory runs only when the store holds
         * no instance; later calls for the same fragment return the cached one.
         */
        operator fun get(fragment: Fragment): DepositSuccessViewModel =
            ViewModelProvider(
                fragment.viewModelStore,
                object : ViewModelProvider.Factory {
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        val activityFragment = fragment.findParentFragment(
                            DepositNavigatorFragment::class.java,
                            true,
                        ) as DepositNavigatorFragment
                        val selectionViewModel = DepositSelectionViewModel.create(activityFragment)
                        val navigatorViewModel = DepositNavigatorViewModel.create(activityFragment)
                        val depositBonusAnalytics = DepositBonusComponentFactory
                            .create(ApplicationProvider.get(fragment.fragmentContext()))
                            .bonusAnalytics()

                        // The unchecked cast holds because get only ever requests
                        // DepositSuccessViewModel.
                        return DepositSuccessViewModel(
                            navigatorViewModel,
                            selectionViewModel,
                            CashboxRepository,
                            depositBonusAnalytics,
                            DepositDarkAnalytics,
                        ) as T
                    }
                },
            )[DepositSuccessViewModel::class.java]
    }

    /**
     * The selection object last handed to the repository; submit skips a selection equal to it.
     */
    var lastSubmitted: PaymentSelection? = null
    /**
     * Filled piecemeal: checkedIndex by selectIndex or onSendClick, and paymentSystemId by the
     * cashbox stream in init.
     */
    var selection = PaymentSelection()

    /**
     * -1 means nothing is picked yet, which ratingSelection shows as 0.
     */
    val selectedIndex: MutableLiveData<Int> = mutableLiveDataOf(-1)

    val state: MutableLiveData<DepositSuccessState> = mutableLiveDataOf(IdleState)

    val stepChanged = LiveEvent<Boolean>()

    val title = MutableLiveData<String>("")

    val subtitle = MutableLiveData<String>("")

    val processingTime = MutableLiveData<ProcessingTimeV5>(ProcessingTimeV5.PROCESSING_INSTANT)

    /** The deposited amount's text, for "deposit of X was successful". */
    val depositMessage: LiveData<String> get() = title

    /** The bonus of the paid invoice in the flow's currency; empty without one. */
    val bonusMessage = MutableLiveData<String>()

    /** The feedback sheet's rating (1..5). */
    val ratingData = MutableLiveData<Int>()

    /** Closes the feedback sheet: true after sending, false when closed without. */
    val closeEvent = LiveEvent<Boolean>()

    /** The picked rating (1..5) as the stars show it. */
    val ratingSelection: LiveData<Int> = selectedIndex.map { it + 1 }

    init {
        // combineLatest emits only after both the cashbox data and the selection state have
        // emitted, then again on each change of either.
        depositSelectionViewModel.cashboxData()
            .combineLatest(depositSelectionViewModel.selectionState)
            .subscribeBy(onNext = { (billingItems, cashboxItem) ->
                title.postValue(billingItems.title)
                selection.paymentSystemId = cashboxItem.paymentSystemId
            })
            .untilStopped()

        // A missing bonusAmount posts an empty string, not null.
        depositSelectionViewModel.arguments
            .combineLatest(depositSelectionViewModel.currencyProcessor)
            .subscribeBy(onNext = { (arguments, currency) ->
                bonusMessage.postValue(arguments.bonusAmount?.let(currency::formatAmount).orEmpty())
            })
            .untilStopped()

        depositSelectionViewModel.cashboxItem()
            .subscribeBy(onNext = { depositDetails ->
                subtitle.postValue(depositDetails.name)
                processingTime.postValue(depositDetails.processingTime)
            })
            .untilStopped()
    }

    /**
     * For example, in IdleState index 1 posts ResultState(1, canSubmit = true); once that value
     * applies, index 2 posts ResultState(2, canSubmit = false); index 4 in any state posts
     * LoadingState(4).
     */
    fun selectIndex(checkedIndex: Int) {
        // Any value is stored here, even one outside 0..4; such an index matches neither range, so
        // the state stays as it is, but selectedIndex still receives it.
        selection.checkedIndex = checkedIndex

        val currentState = state.value
        when (checkedIndex) {
            in E -> when (currentState) {
                is LoadingState -> {
                    state.postState(
                        SelectedState(
                            selectedIndex = checkedIndex,
                        ),
                    )

                    // Only a pick made while loading is forwarded to the navigator.
                    depositNavigatorViewModel.navigate { navigator -> navigator.onStepSelected(checkedIndex) }
                }
                is ResultState -> {
                    state.postState(
                        ResultState(
                            selectedIndex = checkedIndex,
                            canSubmit = false,
                        ),
                    )
                }
                IdleState -> {
                    state.postValue(
                        ResultState(
                            selectedIndex = checkedIndex,
                            canSubmit = true,
                        ),
                    )
                }
                is SelectedState -> {
                    state.postState(
                        SelectedState(
                            selectedIndex = checkedIndex,
                        ),
                    )
                }
                null -> {}
            }
            in F -> {
                state.postValue(
                    LoadingState(
                        checkedIndex = checkedIndex,
                    ),
                )
                stepChanged.postValue(true)
            }
        }

        selectedIndex.postState(checkedIndex)
    }

    /**
     * Sends only when an index is picked (checkedIndex is not -1) and the selection differs from
     * lastSubmitted; otherwise it does nothing.
     */
    fun submit() {
        with(selection) {
            val paymentSystemId = this.paymentSystemId
            val currencyId = checkedIndex

            // if payment system was selected but deposit was not launched
            val canSubmit = (currencyId != -1) && lastSubmitted != this
            if (canSubmit) {
                // extract deposit details
                val cashboxData = depositSelectionViewModel.cashboxData()
                    .map { data -> data.amount }
                val payMethods = depositSelectionViewModel.cashboxItem()
                    .map { payMethod: PayMethod -> payMethod.code }

                // firstOrError takes the first combined pair of pay method code and amount, and
                // fails if the streams complete before both emit; the repository's Completable
                // then runs with that pair.
                val depositData = SingleFlatMapCompletable(
                    payMethods.combineLatest(cashboxData).firstOrError(),
                ) { (code, amount) ->
                    cashBoxRepository.submit(code, amount, currencyId, paymentSystemId)
                }

                depositData.subscribeBy(onError = {})

                // Recorded as soon as the request starts, before it completes or fails.
                lastSubmitted = this
                // Without a fresh object, selection and lastSubmitted would be the same object and
                // later picks would change both, so the comparison in submit would block every
                // later send.
                selection = PaymentSelection()
            }
        }
    }

    /** A star of the thank-you view: the rating (1..5) as a pick of its star. */
    fun sendRating(rating: Int) = selectIndex(rating - 1)

    /** Sends the picked rating without a comment. */
    fun dispatchCutFeedback() = submit()

    /** Trade: closes the deposit flow (the navigator leaves its host's stack). */
    fun closeDeposit() = depositNavigatorViewModel.navigationEvents.postValue {
        // The lambda gets a fragment and pops the back stack of that fragment's parent fragment
        // manager.
        it.parentFragmentManager.popBackStack()
    }

    /** The feedback sheet opened with a rating (1..5). */
    fun setRating(rating: Int) = ratingData.postValue(rating)

    /** A star of the feedback sheet (0-based). */
    fun onStarClick(index: Int) = ratingData.postValue(index + 1)

    /**
     * Closing posts false and sends nothing.
     */
    fun onCloseClick() = closeEvent.postValue(false)

    /**
     * Send on the feedback sheet: sends its rating once (as a pick of its star). The cashier's
     * submit takes no comment, so [comment] is not sent.
     */
    fun onSendClick(@Suppress("UNUSED_PARAMETER") comment: String) {
        // A sheet rating r becomes index r - 1, so 4 stars gives 3. This skips selectIndex, so
        // state and selectedIndex stay unchanged; with no rating, the old checkedIndex is kept.
        ratingData.value?.let { selection.checkedIndex = it - 1 }
        submit()
        // Posted even when submit declines to send.
        closeEvent.postValue(true)
    }
}
