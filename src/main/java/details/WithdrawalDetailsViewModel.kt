package details

import androidx.compose.runtime.mutableStateOf
import viewmodel.BaseViewModel
import com.quavenor.core.microservices.withdraw.response.WithdrawPayout
import com.quavenor.withdrawal.data.WithdrawalRequests
import interactor.WithdrawalInteractor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy

/** One payout of the history: its state, and Cancel while the server still allows it. */
class WithdrawalDetailsViewModel(
    private val payoutId: Long,
    private val requests: WithdrawalRequests,
    private val interactor: WithdrawalInteractor
) : BaseViewModel() {

    val payout = mutableStateOf<WithdrawPayout?>(null)
    val isCancelling = mutableStateOf(false)

    init {
        load()
    }

    /** Looks for the payout in the history's pages from [offset] on, as the history pages it; a short page is the last. */
    private fun load(offset: Int = 0) {
        disposeOnCleared(
            requests.historyPage(offset, WithdrawalRequests.HISTORY_PAGE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onSuccess = { page ->
                        val found = page.firstOrNull { it.id == payoutId }
                        if (found == null && page.size == WithdrawalRequests.HISTORY_PAGE) load(offset + page.size) else payout.value = found
                    },
                    onError = { interactor.showError(interactor.errorParser.parse(it)) }
                )
        )
    }

    /** Cancels the payout (its amount goes back to the balance), then shows its new state. */
    fun onCancelClicked() {
        disposeOnCleared(
            requests.cancelPayout(payoutId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isCancelling.value = true }
                .doFinally { isCancelling.value = false }
                .subscribeBy(
                    onComplete = ::load,
                    onError = { interactor.showError(interactor.errorParser.parse(it)) }
                )
        )
    }

    fun onBackClicked() = interactor.back()
}
