/*
 * Drives the Islamic welcome dialog. Construction starts the commission load, asks whether the
 * menu tooltip should follow, and stores POPUP as hidden, with no ordering between the three. The
 * dialog observes dialogState, which moves from LOADING to QUOTING with message holding the
 * commission text, or from LOADING to ERROR. Closing goes through closeAction, which the tooltip
 * check may swap out.
 */
package com.quavenor.islamic.ui.welcome

import analytics.IslamicAnalytics
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.islamic.data.IslamicAccountHidden
import com.quavenor.islamic.ui.IslamicDialogState
import di.AppSchedulers
import io.reactivex.rxkotlin.subscribeBy
import islamicnavigation.IslamicNavigator
import navigation.NavigationChannel
import navigation.NavigationProvider
import unnamed.ClassNames
import usecase.GetIslamicCommissionUseCase
import usecase.SetIslamicShownUseCase
import usecase.ShouldShowIslamicMenuTooltipUseCase
import viewmodel.BaseViewModel

class IslamicWelcomeViewModel(
    val navigation: NavigationChannel<IslamicNavigator>,
    shouldShowIslamicMenuTooltipUseCase: ShouldShowIslamicMenuTooltipUseCase,
    private val setIslamicShownUseCase: SetIslamicShownUseCase,
    private val getIslamicCommissionUseCase: GetIslamicCommissionUseCase,
    private val analytics: IslamicAnalytics,
) : BaseViewModel(), NavigationProvider {

    companion object {
        val TAG: String = ClassNames.tagOf(IslamicWelcomeViewModel::class)
    }

    override fun navigationCommands(): LiveData<(IQFragment) -> Unit> = navigation.commands

    var commissionLoaded = 0

    val dialogState = MutableLiveData<IslamicDialogState>()

    val message = MutableLiveData<String>()

    // Replaced when the menu tooltip has to be shown after closing
    var closeAction: (IQFragment) -> Unit = navigation.navigator.close()

    val screenTracker = analytics.screenDurationTracker()

    init {
        loadCommission()
        // @formatter:off
        disposeOnCleared(
            shouldShowIslamicMenuTooltipUseCase.execute()
                .observeOn(AppSchedulers.ui)
                .subscribeBy(
                    onError = { Log.w(TAG, it) },
                    onNext = { shouldShow ->
                        if (shouldShow) closeAction = navigation.navigator.closeAndShowMenuTooltip()
                    },
                )
        )
        // This is the same hidden flag the updates screen writes, so opening the welcome dialog
        // also suppresses later popups on initialization.
        disposeOnCleared(
            setIslamicShownUseCase.execute(IslamicAccountHidden.POPUP)
                .subscribeBy(onError = { Log.w(TAG, it) })
        )
        // @formatter:on
    }

    /**
     * Also serves as a retry: each call resets the state to LOADING and adds a fresh subscription
     * that is kept until the view model is cleared. Because it sets value directly, it must run on
     * the main thread. Errors switch the state to ERROR without logging.
     */
    fun loadCommission() {
        dialogState.value = IslamicDialogState.LOADING
        // @formatter:off
        disposeOnCleared(
            getIslamicCommissionUseCase.execute()
                .observeOn(AppSchedulers.ui)
                .subscribeBy(
                    onError = { dialogState.value = IslamicDialogState.ERROR },
                    onNext = ::updateCommissionDisplayValues,
                )
        )
        // @formatter:on
    }

    /**
     * The message is set before the state, so an observer reacting to QUOTING already finds the
     * commission text.
     */
    private fun updateCommissionDisplayValues(commission: String) {
        message.value = commission
        dialogState.value = IslamicDialogState.QUOTING
    }
}
