/*
 * Backs the deletion-requested screen. It exposes a State built from the account while its
 * forget-user status is WAITING, a withdrawal flag derived from the balances, and a
 * cancel-in-progress flag. User actions record analytics and post router-built actions to
 * navigationUseCase, which getNavigationActions hands to the view. Cancelling calls the requests
 * API, raises cancelInProgress while the call runs and closes the screen when it succeeds.
 */
package com.quavenor.profile.account.delete.requested

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.Account
import com.quavenor.core.ButtonText
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.repository.MappingFunction
import com.quavenor.core.ext.mutableLiveDataOf
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.busapi.response.ForgetUserStatus
import com.quavenor.core.rx.toLiveData
import com.quavenor.core.ui.fragment.IQFragment
import ie.CloseEventHolder
import ie.NavigationProvider
import com.quavenor.profile.account.delete.data.DeleteAccountRequestsImpl as AccountRequests
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import viewmodel.BaseViewModel

/**
 * [DeletionRequestedFragment] ViewModel.
 */
class DeletionRequestedViewModel(
    val navigationUseCase: CloseEventHolder<DeletionRequestedRouter>,
    val analytics: DeletionRequestedAnalytics,
    val balanceMediator: BalanceMediator,
    val authManager: AuthManager,
    val requests: AccountRequests
) : BaseViewModel(), NavigationProvider {

    /**
     * Set only in init. It stays empty until an account with WAITING status arrives.
     */
    val state: LiveData<State>
    /**
     * Starts false; the cancel-request handler posts true, and false again if the request fails.
     */
    val cancelInProgress: MutableLiveData<Boolean> = mutableLiveDataOf(false)

    init {
        // Accounts with missing forget-user data or another status are dropped, so state keeps its
        // last value.
        val statusInfo = authManager.getAccount()
            .filter { account: Account -> account.forgetUserData?.status == ForgetUserStatus.WAITING }
        val withdrawEnabled = balanceMediator.observeBalances()
            .map(MappingFunction(DeletionInfoBalanceMapper, 28))

        // The withdrawal flag starts false (the balances may come later), so the state comes with
        // the first waiting account; after that, a new value from either rebuilds State.
        state = Flowable.combineLatest(statusInfo, withdrawEnabled.startWith(false).distinctUntilChanged(), SimpleDialogOptions())
            .map(MappingFunction({ pair: Pair<String, Boolean> -> State(SimpleDialogContent(pair.first), PopupFactoryProvider(), pair.second) }, 18))
            .toLiveData()
    }

    /**
     * This is the same LiveData that onWithdraw and the cancel success handler post to.
     */
    override fun getNavigationActions(): LiveData<Function1<IQFragment, Unit>> {
        return navigationUseCase.navigationActions
    }

    /**
     * postValue lets this run from any thread, and the view runs the posted action.
     */
    fun onWithdraw() {
        analytics.trackWithdraw()
        navigationUseCase.navigationActions.postValue(navigationUseCase.router.openWithdraw())
    }

    /** Withdraws the deletion request; the screen closes once the server took it. */
    fun onCancelRequest() {
        analytics.trackCancelRequest()
        // On subscribe cancelInProgress goes true. On error it goes back to false and a toast is
        // shown. On success it stays true while the close action is posted.
        requests.cancelForgetAccount()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { DeletionRequestedViewModelOnCancelRequest1(this)(it) }
            .doOnError { cancelInProgress.postValue(false) }
            .subscribe({ DeletionRequestedViewModelOnCancelRequest4(this)() }, { DeletionRequestedViewModelOnCancelRequest3(it) })
            .untilDestroy()
    }

    /**
     * The two subtitles come from SimpleDialogContent and PopupFactoryProvider, and the flag comes
     * from the balances.
     */
    data class State(
        val subTitle1: ButtonText,
        val subTitle2: ButtonText,
        val isWithdrawalEnabled: Boolean
    )
}
