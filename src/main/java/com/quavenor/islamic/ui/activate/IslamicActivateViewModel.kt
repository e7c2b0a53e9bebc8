/*
 * Backs the activation popup. Creating it starts the commission load and a subscription to whether
 * the menu tooltip is due, both delivered on the UI scheduler into LiveData. dialogState moves
 * from LOADING to QUOTING with the commission text, or to ERROR, and retry counts the attempt and
 * loads again. Each user action is logged on one activate analytics event made at construction
 * and, where it navigates, then submits a command through the navigation channel.
 */
package com.quavenor.islamic.ui.activate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.islamic.data.analytics.IslamicActivatePopupAction
import com.quavenor.islamic.ui.IslamicDialogState
import com.quavenor.popups_api.IPopup
import com.quavenor.core.CoreServices
import com.quavenor.R
import com.quavenor.islamic.data.IslamicActivationSuccess
import di.AppSchedulers
import fv.IslamicRepository
import io.reactivex.rxkotlin.subscribeBy
import islamicactivate.IslamicActivateState
import islamicanalytics.IslamicAnalytics
import islamicnavigation.IslamicNavigator
import navigation.LifecycleTracker
import navigation.NavigationChannel
import unnamed.ClassNames
import usecase.GetIslamicCommissionUseCase
import usecase.ShouldShowIslamicMenuTooltipUseCase
import viewmodel.BaseViewModel

class IslamicActivateViewModel(
    val navigation: NavigationChannel<IslamicNavigator>,
    private val getIslamicCommissionUseCase: GetIslamicCommissionUseCase,
    private val repository: IslamicRepository,
    shouldShowIslamicMenuTooltipUseCase: ShouldShowIslamicMenuTooltipUseCase,
    private val analytics: IslamicAnalytics
) : BaseViewModel(0), LifecycleTracker {

    /**
     * LOADING while the commission is fetched, QUOTING once it arrived, ERROR if the fetch failed.
     */
    val dialogState = MutableLiveData<IslamicDialogState>()

    val message = MutableLiveData<String>()
    /** The commission text the dialog shows ([message]). */
    val commission: LiveData<String> get() = message
    val state = MutableLiveData<IslamicActivateState>()
    /** True while make-account is on its way: the activate button shows its progress. */
    val viewState = MutableLiveData(false)
    override val navigationCommands: LiveData<(IQFragment) -> Unit> get() = navigation.commands

    /**
     * Number of retries so far; sent with every popup action that is logged.
     */
    var reloadCounter = 0
    /**
     * Command submitted after a successful activation and on close when no tooltip is due; it
     * starts as the navigator's close and is public so it can be replaced before either happens.
     */
    var navigationCommand: (IQFragment) -> Unit = navigation.navigator.close()

    /**
     * Made once, so every action of this popup is added to and tracked on the same event object.
     */
    private val activateEvent = analytics.activateEvent()

    init {
        // The init block runs after the fields above are set; declared earlier, loadCommission
        // would write to LiveData fields that are still null.
        loadCommission()

        // A failed tooltip check counts as no tooltip, so close then falls back to
        // navigationCommand.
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
        dialogState.value = IslamicDialogState.LOADING
        disposeOnCleared(
            getIslamicCommissionUseCase
                .build()
                .observeOn(AppSchedulers.ui)
                .subscribeBy(
                    onError = { dialogState.value = IslamicDialogState.ERROR },
                    onNext = {
                        message.value = it
                        dialogState.value = IslamicDialogState.QUOTING
                    }
                )
        )
    }

    fun handleActivatePopupAction(action: IslamicActivatePopupAction) {
        // An action counts as a success only while the commission content is shown. LOADING and
        // ERROR both report false.
        val success = dialogState.value == IslamicDialogState.QUOTING
        analytics.logActivatePopupAction(activateEvent, action, success, reloadCounter)
    }

    /**
     * Activate: make-account. Once made, the popup closes (the account's change reaches the app
     * through account-changed); a refusal shows an error and the popup stays.
     */
    fun activate() {
        // Ignores taps while a request is in flight, so a second tap neither logs nor starts
        // another activation.
        if (viewState.value == true) return
        handleActivatePopupAction(IslamicActivatePopupAction.ACTIVATE)
        viewState.value = true
        // Only an IslamicActivationSuccess result navigates; any other result or an error resets
        // the button and shows the generic error toast.
        disposeOnCleared(
            repository.activate()
                .observeOn(AppSchedulers.ui)
                .subscribeBy(
                    onError = {
                        viewState.value = false
                        CoreServices.showToast(R.string.unknown_error_occurred)
                    },
                    onSuccess = { result ->
                        viewState.value = false
                        if (result == IslamicActivationSuccess) navigation.submit(navigationCommand)
                        else CoreServices.showToast(R.string.unknown_error_occurred)
                    }
                )
        )
    }

    /** Close (and back without a parent popup): on to the menu tooltip when it is due. */
    fun close() {
        handleActivatePopupAction(IslamicActivatePopupAction.CLOSE)
        // Before the tooltip check has emitted, state is null and close takes navigationCommand.
        val toTooltip = state.value?.showMenuTooltip == true
        navigation.submit(if (toTooltip) navigation.navigator.closeAndShowMenuTooltip() else navigationCommand)
    }

    /** Back to the popup this one was opened from. */
    fun back(parent: IPopup) {
        handleActivatePopupAction(IslamicActivatePopupAction.BACK)
        navigation.submit(navigation.navigator.closeAndShow(parent))
    }

    fun openTerms() {
        handleActivatePopupAction(IslamicActivatePopupAction.TERMS)
        navigation.submit(navigation.navigator.openLink(repository.termsLink()))
    }

    fun retry() {
        // Incremented before logging, so the first retry is reported with reloadCounter 1 and
        // later actions carry the new count.
        reloadCounter++
        handleActivatePopupAction(IslamicActivatePopupAction.RETRY)
        loadCommission()
    }

    companion object {
        val TAG = ClassNames.tag(IslamicActivateViewModel::class)
    }
}
