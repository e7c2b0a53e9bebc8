/*
 * Backs the balance hint screen: on creation it records that the hint was shown and subscribes to
 * filtered balance updates on a background scheduler, handing each update to BalanceUpdateHandler
 * with this model. The fragment reads router, experiment and isHintShown when a button is tapped,
 * and fragment actions flow through balanceState.actions in both directions.
 */
package com.quavenor.dialogs.balancehint

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.Analytics
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.ui.fragment.IQFragment
import di.AppSchedulers
import io.reactivex.rxkotlin.subscribeBy
import prefs.IslamicPreferencesProvider
import unnamed.BalanceErrorHandler
import unnamed.BalanceFilter
import unnamed.BalanceOperator
import unnamed.BalanceRouter
import unnamed.BalanceUpdateHandler
import unnamed.ClassNames
import unnamed.CommandSource
import unnamed.Experiment
import unnamed.FlowableWrapper
import unnamed.FragmentActionSource
import unnamed.PromocodeActionHolder
import viewmodel.BaseViewModel

class BalanceHintViewModel(
    balance: BalanceMediator,
    settings: IslamicPreferencesProvider,
    val router: BalanceRouter,
    val balanceState: PromocodeActionHolder<FragmentActionSource>
) : BaseViewModel(0), CommandSource {

    val balanceSelectorExperiment: Experiment = Analytics.get().getExperiment("traderoom_balance-selector")

    /**
     * Starts false and nothing shown here changes it; the fragment passes it to the router on each
     * button tap.
     */
    var isHintShown = false

    val balanceAmountLiveData = MutableLiveData<Int>()

    val secondBalanceLiveData = MutableLiveData<Int>()

    companion object {
        val TAG: String = ClassNames.tag(BalanceHintViewModel::class)
    }

    init {
        // Written as soon as the model is built, before the user taps either button.
        settings.get().preferences.put("IS_SHOWED_BALANCE_HINT", true)

        val observer = FlowableWrapper(balance.observeBalances().filter(BalanceOperator(BalanceFilter(7), 2)))
            .subscribeOn(AppSchedulers.background)
            .subscribeBy(BalanceErrorHandler(7), onNext = BalanceUpdateHandler(this, 7))
        addDisposable(observer)
    }

    override fun getFragmentActions(): LiveData<(IQFragment) -> Unit> {
        return balanceState.actions
    }
}
