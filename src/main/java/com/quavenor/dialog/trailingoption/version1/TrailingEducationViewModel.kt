/*
 * Drives the trailing-option education screen. On creation it records in preferences that the
 * education was shown, sets the current instrument's trailing selection to HIGHLIGHT, and watches
 * the instrument stream so it can close when the instrument stops being trailing or its selector
 * becomes selected. It then tracks the show in analytics. Every navigation result is posted to the
 * holder's closeAction LiveData, which is exposed as navigationCommands so the screen can run the
 * posted fragment action. executeChanges is the shared path for changing the selection state and
 * then posting a navigation result.
 */
package com.quavenor.dialog.trailingoption.version1

import com.quavenor.core.analytics.CoreAnalytics
import androidx.lifecycle.LiveData
import com.quavenor.core.emptyNavigation
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.instruments.InstrumentRepository2
import com.quavenor.instruments.TrailingInstrument
import com.quavenor.instruments.dir.TrailingSelectionState
import ie.CloseEventHolder
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import navigation.LifecycleTracker
import navigator.Navigator
import prefs.IslamicPreferencesProvider
import viewmodel.BaseViewModel

class TrailingEducationViewModel(
    val navigationUseCase: CloseEventHolder<Navigator>,
    val instrumentRepository: InstrumentRepository,
    val instrumentManager: InstrumentRepository2,
    val prefsProvider: IslamicPreferencesProvider,
    val analytics: CoreAnalytics
) : BaseViewModel(), LifecycleTracker {

    init {
        with(prefsProvider.get()) {
            preferences.put("IS_SHOWED_TRAILING_OPTION_EDUCATION", true)
        }
        // The func ignores the navigator and yields emptyNavigation, so that is what gets posted
        // after the highlight change, on success or on failure.
        executeChanges(TrailingSelectionState.HIGHLIGHT) { emptyNavigation }
        addDisposable(
            instrumentRepository.observeInstrument().subscribeBy(
                onError = { Logger.e(EDUCATION_TAG, it) },
                onNext = { instrument ->
                    val needToClose =
                        instrument !is TrailingInstrument || instrument.selector.isSelected()
                    if (needToClose) {
                        navigationUseCase.closeAction.postValue(navigationUseCase.navigator.close())
                    }
                }
            )
        )
        analytics.trackShow()
    }

    /**
     * Applies state to the first emitted instrument only, then posts func's action for the
     * navigator in both outcomes, logging the error first on failure. An empty stream also ends in
     * onComplete, so the action is still posted.
     */
    fun executeChanges(
        state: TrailingSelectionState,
        func: (Navigator) -> (IQFragment) -> Unit
    ) {
        addDisposable(
            instrumentRepository.observeInstrument().firstElement().flatMapCompletable {
                instrumentManager.changeSelectionState(it.id, it.type, state)
            }
                .subscribeBy(
                    onError = {
                        Logger.e(EDUCATION_TAG, it)
                        navigationUseCase.closeAction.postValue(func(navigationUseCase.navigator))
                    },
                    onComplete = {
                        navigationUseCase.closeAction.postValue(func(navigationUseCase.navigator))
                    }
                )
        )
    }

    /**
     * Reads straight through to the holder's LiveData, so posts from init and executeChanges reach
     * observers of this property.
     */
    override val navigationCommands: LiveData<(IQFragment) -> Unit>
        get() = navigationUseCase.closeAction
}
