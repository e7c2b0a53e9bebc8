/*
 * Drives the trade room's deposit bonus indicator and the popup shown when a bonus ends, both
 * gated on the promo-codes feature flag. indicatorVisible maps the flag to the indicator's
 * visibility and, when the flag is true, queues the onboarding screen if the prefs say it was not
 * shown yet. The init chain watches the bonus for finished states and pushes a finish popup for a
 * finished bonus whose id the prefs do not mark as shown. Navigation commands from taps and from
 * the onboarding check share one channel.
 */
package com.quavenor.deposit_bonus.ui.trade_room

import android.util.Log
import androidx.lifecycle.LiveData
import cn.NavigationDestination
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.Optional
import com.quavenor.deposit_bonus.data.models.DepositBonus
import com.quavenor.deposit_bonus.data.models.DepositBonusStatus
import com.quavenor.popups_api.DepositBonusFinishPopup
import di.filterPresent
import di.toLiveData
import viewmodel.BaseViewModel
import com.quavenor.popups_api.PopupManager
import features.FeaturesProvider
import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy
import navigation.NavigationChannel
import navigation.NavigationProvider
import qm.UserPrefs
import unnamed.ClassNames
import vm.DepositBonusRepository

class DepositBonusTradeRoomViewModel(
    private val featuresProvider: FeaturesProvider,
    private val repository: DepositBonusRepository,
    private val balanceMediator: BalanceMediator,
    private val userPrefs: UserPrefs,
    private val popupManager: PopupManager,
    private val navigation: NavigationChannel<NavigationDestination>
) : BaseViewModel(), NavigationProvider {

    companion object {
        private val TAG = ClassNames.simpleTag(DepositBonusTradeRoomViewModel::class)
    }

    /**
     * An error anywhere in the flag chain ends it with false, which hides the indicator;
     * distinctUntilChanged keeps repeated values from reaching the LiveData.
     */
    val indicatorVisible: LiveData<Boolean> = featuresProvider.observeFeatureEnabled("promo-codes")
        .switchMap { getIndicatorVisibilityStream(it) }
        .onErrorReturn { false }
        .distinctUntilChanged()
        .toLiveData()

    init {
        // The popup stream follows the same feature flag as the indicator. An error is logged and
        // the subscription is made again, so later popups are still pushed.
        addDisposable(
            featuresProvider.observeFeatureEnabled("promo-codes")
                .switchMap { getNoticesStream(it) }
                .filterPresent()
                .flatMapCompletable(popupManager::pushPopup)
                .doOnError { Log.e(TAG, "Deposit bonus finish popup stream failed", it) }
                .retry()
                .subscribeBy(onError = {})
        )
    }

    /**
     * Lets the hosting fragment observe both submitted tap commands and the posted onboarding
     * command.
     */
    override fun navigationCommands(): LiveData<(IQFragment) -> Unit> = navigation.commands

    /** A tap on the trade room's bonus indicator: opens the bonus details. */
    fun bonusClicked() = navigation.submit(navigation.navigator.openBonusDetails())

    // <editor-fold desc="Navigation Stream">
    private fun getIndicatorVisibilityStream(enabled: Boolean): Flowable<Boolean> =
        Flowable.just(enabled).doOnNext(::onIndicatorVisibilityChanged)

    /**
     * Runs as a side effect of each value the indicator stream emits, so every true flag value
     * checks the onboarding pref again. postValue puts the command straight onto the commands
     * LiveData and may be called from any thread.
     */
    private fun onIndicatorVisibilityChanged(value: Boolean) {
        if (value) {
            val seen = userPrefs.isDepositBonusOnboardingShown()
            if (!seen) {
                navigation.commands.postValue(navigation.navigator.depositBonusOnboarding())
            }
        }
    }
    // </editor-fold>

    // <editor-fold desc="Notices Stream">
    private fun getNoticesStream(enabled: Boolean): Flowable<Optional<DepositBonusFinishPopup>> =
        if (enabled) {
            // switchMap drops this repository subscription when the flag turns false, and the
            // empty stream then sends no popups.
            repository.observeDepositBonus().map(::toFinishPopup)
        } else {
            Flowable.empty()
        }

    /**
     * Only WAGERED and the two automatic cancellation statuses can produce a popup, and only when
     * the prefs say that bonus id's popup has not been shown. Every other case wraps null, so each
     * bonus update still yields an Optional.
     */
    private fun toFinishPopup(value: DepositBonus): Optional<DepositBonusFinishPopup> {
        val popup: DepositBonusFinishPopup?
        when (value.status) {
            DepositBonusStatus.WAGERED,
            DepositBonusStatus.CANCELLED_AUTO_BY_MARGIN,
            DepositBonusStatus.CANCELLED_AUTO_BY_TTL -> {
                val seen = userPrefs.isFinishPopupShown(value.id)
                popup = if (seen) {
                    null
                } else {
                    DepositBonusFinishPopup(
                        value.id,
                        value.status
                    )
                }
            }
            else -> {
                popup = null
            }
        }
        return Optional.of(popup)
    }
    // </editor-fold>
}
