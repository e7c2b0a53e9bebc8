package com.quavenor.islamic.ui.activate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.islamic.data.analytics.IslamicActivatePopupAction
import com.quavenor.islamic.ui.IslamicDialogState
import io.reactivex.rxkotlin.subscribeBy
import islamicactivate.IslamicActivateState
import islamicanalytics.IslamicAnalytics
import islamicdata.IslamicRepository
import islamicnavigation.IslamicNavigator
import islamicusecases.GetIslamicCommissionUseCase
import islamicusecases.ShouldShowIslamicMenuTooltipUseCase
import naming.ClassNames
import navigation.LifecycleTracker
import navigation.NavigationChannel
import schedulers.AppSchedulers
import viewmodel.BaseViewModel

/**
 * Backs the activation popup. It loads the commission text, tracks the menu tooltip flag and
 * reports popup actions on one analytics event.
 */
class IslamicActivateViewModel(
    private val navigation: NavigationChannel<IslamicNavigator>,
    private val getIslamicCommissionUseCase: GetIslamicCommissionUseCase,
    private val repository: IslamicRepository,
    shouldShowIslamicMenuTooltipUseCase: ShouldShowIslamicMenuTooltipUseCase,
    private val analytics: IslamicAnalytics
) : BaseViewModel(0), LifecycleTracker {

    val dialogState = MutableLiveData<IslamicDialogState>()

    val message = MutableLiveData<String>()
    val state = MutableLiveData<IslamicActivateState>()
    override val navigationCommands: LiveData<(IQFragment) -> Unit> get() = navigation.commands

    /**
     * Sent as reload_counter with every popup action.
     */
    var reloadCounter = 0
    var navigationCommand: (IQFragment) -> Unit = navigation.navigator.close()

    /**
     * Created once per view model, so every popup action is reported on the same event.
     */
    private val activateEvent = analytics.activateEvent()

    init {
        // Runs first, so dialogState is already LOADING before the tooltip subscription starts.
        loadCommission()

        disposeOnCleared(
            shouldShowIslamicMenuTooltipUseCase
                .build()
                .observeOn(AppSchedulers.ui)
                .subscribeBy(
                    onError = { state.value = IslamicActivateState(false) },
                    onNext = { state.value = IslamicActivateState(it) }
                )
        )
    }

    fun loadCommission() {
        // Set synchronously so a retry shows progress at once. Each call adds a subscription that
        // lasts until the view model is cleared.
        dialogState.value = IslamicDialogState.LOADING
        disposeOnCleared(
            getIslamicCommissionUseCase
                .build()
                .observeOn(AppSchedulers.ui)
                .subscribeBy(
                    onError = { dialogState.value = IslamicDialogState.MESSAGE_VISIBLE },
                    onNext = {
                        message.value = it
                        dialogState.value = IslamicDialogState.CONTENT_VISIBLE
                    }
                )
        )
    }

    fun handleActivatePopupAction(action: IslamicActivatePopupAction) {
        // An action counts as a success only while the commission content is shown. LOADING and
        // MESSAGE_VISIBLE both report false.
        val success = dialogState.value == IslamicDialogState.CONTENT_VISIBLE
        analytics.logActivatePopupAction(activateEvent, action, success, reloadCounter)
    }

    companion object {
        val TAG = ClassNames.tag(IslamicActivateViewModel::class)
    }
}
