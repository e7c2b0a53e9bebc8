package methods

import androidx.compose.runtime.mutableStateOf
import viewmodel.BaseViewModel
import com.quavenor.core.microservices.withdraw.response.GetPayoutCashboxV2Response
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxMethodV2
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxOneClickV2
import formatting.WithdrawalFormatter
import interactor.WithdrawalInteractor
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger

/** The withdrawal's first step: the cashier's balance, payout methods, saved destinations and payouts in progress. */
class WithdrawalMethodsViewModel(
    private val cashbox: Single<GetPayoutCashboxV2Response>,
    private val interactor: WithdrawalInteractor,
    val format: WithdrawalFormatter
) : BaseViewModel() {

    /** The cashier, null while loading. */
    val state = mutableStateOf<GetPayoutCashboxV2Response?>(null)

    init {
        load()
    }

    /** Loads the cashier again (the balance and the payouts in progress change with each payout). */
    fun load() {
        disposeOnCleared(
            cashbox.observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onSuccess = { state.value = it },
                onError = {
                    Logger.error(TAG, "Error while loading the payout cashbox", it)
                    interactor.showError(interactor.errorParser.parse(it))
                }
            )
        )
    }

    /** A method that is not disabled opens its form. */
    fun onMethodClicked(method: PayoutCashboxMethodV2) {
        val cashbox = state.value ?: return
        if (method.isDisabled) return
        interactor.openMethod(method, cashbox.balance, cashbox.payoutsInProgress.orEmpty())
    }

    fun onOneClickClicked(method: PayoutCashboxOneClickV2) {
        val cashbox = state.value ?: return
        interactor.openOneClick(method, cashbox.balance, cashbox.payoutsInProgress.orEmpty())
    }

    fun onHistoryClicked() = interactor.openWithdrawalHistory()

    fun onBackClicked() = interactor.back()

    private companion object {
        const val TAG = "WithdrawalMethods"
    }
}
