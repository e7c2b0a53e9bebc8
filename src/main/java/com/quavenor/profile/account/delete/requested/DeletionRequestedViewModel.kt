package com.quavenor.profile.account.delete.requested

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.ConsumerAdapter
import com.quavenor.core.Account
import com.quavenor.core.ButtonText
import com.quavenor.core.data.mediators.AccountMediators
import com.quavenor.core.data.repository.MappingFunction
import com.quavenor.core.ext.mutableLiveDataOf
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.busapi.response.ForgetUserStatus
import com.quavenor.core.rx.toLiveData
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.instrument.confirmation.new_vertical_confirmation.tpsl.FunctionWrapper
import ie.CloseEventHolder
import ie.NavigationProvider
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.flowable.f
import kd.AccountRequests
import vr.Flowable
import ef.BaseViewModel

/**
 * [DeletionRequestedFragment] ViewModel.
 */
class DeletionRequestedViewModel(
    val navigationUseCase: CloseEventHolder<DeletionRequestedRouter>,
    val analytics: DeletionRequestedAnalytics,
    val balanceMediator: AccountMediators,
    val authManager: AuthManager,
    val requests: AccountRequests
) : BaseViewModel(), NavigationProvider {

    val state: LiveData<State>
    /**
     * Starts false; the cancel-request handler later posts true.
     */
    val cancelInProgress: MutableLiveData<Boolean> = mutableLiveDataOf(false)

    init {
        // Only accounts whose deletion status is WAITING pass; a null forgetUserData drops the
        // account.
        val statusInfo = authManager.getAccount()
            .filter(ConsumerAdapter({ account: Account -> account.forgetUserData?.status == ForgetUserStatus.WAITING }, 3))
        val withdrawEnabled = balanceMediator.observeBalance()
            .map(FunctionWrapper(DeletionInfoBalanceMapper, 28))

        // combineLatest emits nothing until both streams have produced a value; after that, a new
        // value from either rebuilds State.
        state = Flowable.combineLatest(statusInfo, f(withdrawEnabled, Functions.a, bs.a_2.a), SimpleDialogOptions())
            .map(MappingFunction({ pair: Pair<String, Boolean> -> State(SimpleDialogContent(pair.first), PopupFactoryProvider(), pair.second) }, 18))
            .toLiveData()
    }

    override fun getNavigationActions(): LiveData<Function1<IQFragment, Unit>> {
        return navigationUseCase.navigationActions
    }

    /**
     * A new State is built for every combined emission, and subTitle2 always gets a fresh
     * PopupFactoryProvider.
     */
    data class State(
        val subTitle1: ButtonText,
        val subTitle2: ButtonText,
        val isWithdrawalEnabled: Boolean
    )
}
