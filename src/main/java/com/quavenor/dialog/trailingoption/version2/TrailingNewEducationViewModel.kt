/*
 * Drives the second trailing education popup from the current instrument stream. Only
 * TrailingInstrument emissions are used: a mapped, de-duplicated stream is switched through
 * per-step logic and exposed as LiveData state. Depending on the "trailing-improvements" flag, the
 * constructor either posts one navigation command, or it highlights the selection, starts
 * instrument and tab subscriptions and records that education was shown. setSelectionState reads
 * the instrument once, applies a selection and reports through a router callback; every
 * subscription is passed to disposeOnCleared.
 */
package com.quavenor.dialog.trailingoption.version2

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.rx.toLiveDataWithFallback
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.instruments.InstrumentRepository2
import com.quavenor.instruments.TrailingInstrument
import com.quavenor.instruments.dir.TrailingSelectionState
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.trailing_options.data.TrailingOptionsAnalytics
import completions.InstrumentCompletion
import educationactions.CompletionHandler
import educationactions.TabFlatMapper
import educationpanel.EducationRightPanelUseCase
import errors.StreamErrorHandler
import features.FeaturesProvider
import instrumentsdeps.InstrumentObserver
import instrumentsdeps.SelectionStateApplier
import io.reactivex.rxkotlin.subscribeBy
import ie.CloseEventHolder
import navigation.LifecycleTracker
import navigator.Navigator as TrailingRouter
import prefs.IslamicPreferencesProvider
import selectionactions.HighlightCommand
import selectionactions.InstrumentPredicate
import selectionerrors.SelectionErrorHandler
import selectionresults.SelectionResultHandler
import steps.StepStateSwitch
import tabinfo.TabInfoProvider
import tabresults.TabResultHandler
import trailingactions.CompletableErrorHandler
import trailingactions.SingleErrorHandler
import trailingactions.TabPredicate
import trailingactions.TrailingCommand
import transforms.InstrumentTransform
import viewmodel.BaseViewModel

class TrailingNewEducationViewModel(
    val educationRightPanelUseCase: EducationRightPanelUseCase,
    val navigationUseCase: CloseEventHolder<TrailingRouter>,
    val instrumentRepository: InstrumentRepository,
    val instrumentManager: InstrumentRepository2,
    val portfolioManager: PortfolioManager,
    val tabInfoProvider: TabInfoProvider,
    val prefsProvider: IslamicPreferencesProvider,
    val features: FeaturesProvider,
    analytics: TrailingOptionsAnalytics
) : BaseViewModel(), LifecycleTracker {
    /**
     * With the defaults the close icon is hidden and text is 0, which is not a valid string
     * resource id.
     */
    data class State(@StringRes val text: Int = 0, val isCloseVisible: Boolean = false)

    enum class Step {
        STEP1,
        STEP2;
    }

    val stepProcessor: IQBehaviorProcessor<Step> = IQBehaviorProcessor.create(Step.STEP1)
    val state: LiveData<State>

    init {
        // The filter drops non-trailing instruments before the cast, so the cast cannot fail;
        // distinctUntilChanged skips consecutive equal mapped values, so switchMap replaces its
        // inner stream only when the mapped value changes.
        val tpslObservable = instrumentRepository.observeInstrument()
            .filter { it is TrailingInstrument }
            .cast(TrailingInstrument::class.java)
            .map(InstrumentTransform(7))
            .distinctUntilChanged()
            .switchMap(StepStateSwitch(this, 8))

        this.state = tpslObservable.toLiveDataWithFallback()

        // With the flag on, only the TrailingCommand is posted; the highlight, the three
        // subscriptions and the analytics event below are all skipped.
        if (this.features.isFeatureEnabled("trailing-improvements")) {
            this.navigationUseCase.commands.postValue(TrailingCommand(7))
        } else {
            // The HIGHLIGHT request is subscribed first, before the streams below.
            this.setSelectionState(TrailingSelectionState.HIGHLIGHT, HighlightCommand(11))

            val openPositionsObservable = instrumentRepository.observeInstrument()
                .filter { it is TrailingInstrument }
                .cast(TrailingInstrument::class.java)
                .filter(InstrumentPredicate(6))

            disposeOnCleared(
                openPositionsObservable.subscribeBy(
                    onError = StreamErrorHandler(7),
                    onNext = InstrumentObserver(this, 8)
                )
            )
            // firstOrError takes only the current instrument; if the stream completes without
            // emitting, the error handler runs instead of the completion handler.
            disposeOnCleared(
                instrumentRepository.observeInstrument()
                    .firstOrError()
                    .flatMapCompletable(InstrumentCompletion(this, 5))
                    .subscribeBy(
                        onError = CompletableErrorHandler(8),
                        onComplete = CompletionHandler(this, 5)
                    )
            )

            // Only the first tab update that passes the predicate is used, and it is flat-mapped
            // to a single result.
            val tabInfoObservable = tabInfoProvider.tabInfoUpdates().filter(TabPredicate(7))

            disposeOnCleared(
                tabInfoObservable
                    .firstOrError()
                    .flatMap(TabFlatMapper(this, 6))
                    .subscribeBy(
                        onError = SingleErrorHandler(10),
                        onSuccess = TabResultHandler(this, 7)
                    )
            )
            // The education-shown event is recorded only on the path without the flag.
            analytics.trackEducationShown()
        }
    }

    /**
     * Exposes the same commands LiveData that TrailingNewEducationHint observes, for the
     * LifecycleTracker contract.
     */
    override val navigationCommands: LiveData<(IQFragment) -> Unit>
        get() = this.navigationUseCase.commands

    /**
     * onResult turns a router into a fragment command; it is given to both the error and the
     * completion handler, so the caller's command is involved whether or not applying the state
     * succeeds.
     */
    fun setSelectionState(
        selectionState: TrailingSelectionState,
        onResult: (TrailingRouter) -> ((IQFragment) -> Unit)
    ) {
        val completable = instrumentRepository.observeInstrument()
            .firstOrError()
            .flatMapCompletable(SelectionStateApplier(3, this, selectionState))
        disposeOnCleared(
            completable.subscribeBy(
                onError = SelectionErrorHandler(4, this, onResult),
                onComplete = SelectionResultHandler(2, this, onResult)
            )
        )
    }
}
