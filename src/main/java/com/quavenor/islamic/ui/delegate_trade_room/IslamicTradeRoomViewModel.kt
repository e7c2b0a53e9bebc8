/*
 * Loads the Islamic account state when an Islamic deeplink arrives or when Islamic mode finishes
 * initializing. From that state it decides which popup, if any, to post as a command on the shared
 * navigation channel. Each call to either entry point starts a new subscription that delivers on
 * the UI scheduler and only logs errors. The two paths follow different rules, because only the
 * initialization path respects the hidden POPUP flag.
 */
package com.quavenor.islamic.ui.delegate_trade_room

import android.util.Log
import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.islamic.data.IslamicAccountHidden
import com.quavenor.islamic.data.IslamicAccountStatus
import com.quavenor.popups_api.IslamicUpdatesPopup
import com.quavenor.popups_api.IslamicWelcomePopup
import di.AppSchedulers
import io.reactivex.rxkotlin.subscribeBy
import islamicnavigation.IslamicNavigator
import navigation.NavigationChannel
import navigation.NavigationProvider
import unnamed.ClassNames
import usecase.GetIslamicAccountStateUseCase
import usecase.IslamicAccountState
import viewmodel.BaseViewModel

class IslamicTradeRoomViewModel(
    private val navigation: NavigationChannel<IslamicNavigator>,
    private val getIslamicAccountStateUseCase: GetIslamicAccountStateUseCase,
) : BaseViewModel(), NavigationProvider {

    companion object {
        private val TAG = ClassNames.tagOf(IslamicTradeRoomViewModel::class)
    }

    var popupShown: Boolean = false

    override fun navigationCommands(): LiveData<(IQFragment) -> Unit> = navigation.commands

    fun onIslamicDeeplinkReceived() {
        disposeOnCleared(
            getIslamicAccountStateUseCase.execute()
                .observeOn(AppSchedulers.ui)
                .subscribeBy(onError = { Log.w(TAG, it) }, onNext = this::openWelcomePopupIfDisabled)
        )
    }

    fun onIslamicInitialized() {
        disposeOnCleared(
            getIslamicAccountStateUseCase.execute()
                .observeOn(AppSchedulers.ui)
                .subscribeBy(onError = { Log.w(TAG, it) }, onNext = this::openIslamicPopup)
        )
    }

    /**
     * A hidden POPUP flag overrides everything else. Otherwise, Islamic plus ENABLED shows the
     * updates popup and non-Islamic plus DISABLED shows the welcome popup with (false, true). Any
     * other combination, such as Islamic but DISABLED, posts nothing.
     */
    private fun openIslamicPopup(state: IslamicAccountState) {
        val isPopupHidden = IslamicAccountHidden.POPUP in state.hidden
        val isIslamicEnabled = state.isIslamic && state.status == IslamicAccountStatus.ENABLED
        val isIslamicDisabled = !state.isIslamic && state.status == IslamicAccountStatus.DISABLED
        if (isPopupHidden) return

        if (isIslamicEnabled) {
            navigation.commands.postValue(navigation.navigator.showPopup(IslamicUpdatesPopup))
        } else if (isIslamicDisabled) {
            navigation.commands.postValue(navigation.navigator.showPopup(IslamicWelcomePopup(false, true)))
        }
    }

    /**
     * This path ignores the hidden flag, so a deeplink can still open the welcome popup, here with
     * (true, false), after POPUP was hidden.
     */
    private fun openWelcomePopupIfDisabled(state: IslamicAccountState) {
        if (state.isIslamic) return
        if (state.status == IslamicAccountStatus.DISABLED) {
            navigation.commands.postValue(navigation.navigator.showPopup(IslamicWelcomePopup(true, false)))
        }
    }
}
