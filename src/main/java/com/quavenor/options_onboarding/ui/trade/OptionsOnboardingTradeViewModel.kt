/*
 * Drives the options trading tutorial as a sequence of steps from the steps use case. Each step
 * goes through showStep. It stops any running analytics trackers, publishes the step, sets the
 * highlight and content states, and adjusts the chart repository's speed, pause and time shift.
 * Nothing is shown until the chart repository finishes preparing; after that, the first step
 * appears. The user's choices (expiration, amount, placing the deal) advance the sequence through
 * moveToNextStep. Closing the tutorial records analytics for the current step and posts a
 * navigation command.
 */
package com.quavenor.options_onboarding.ui.trade

import analytics.DurationTracker
import analytics.OptionsOnboardingAnalytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.ITradeRoomRouter
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.TimeFormats
import com.quavenor.core.util.formatCurrency
import com.quavenor.core.util.formatNumber
import com.quavenor.core.util.isTotalProfitEnabled
import com.quavenor.general_onboarding.data.GeneralOnboardingTutorialsRepository
import com.quavenor.interface_onboarding.InterfaceOnboardingSource
import com.quavenor.options_onboarding.data.OptionsOnboardingTimeSpeed
import com.quavenor.options_onboarding.ui.trade.models.OptionsOnboardingStep
import com.quavenor.options_onboarding.ui.trade.models.OptionsOnboardingHighlighterState
import com.quavenor.options_onboarding.ui.trade.models.OptionsOnboardingViewState
import com.quavenor.popups_api.GeneralOnboardingTutorialsHintPopup
import com.quavenor.popups_api.InterfaceOnboardingTradePopup
import constants.OptionsOnboardingDefaults
import di.AppSchedulers
import extensions.tagName
import features.FeaturesProvider
import io.reactivex.rxkotlin.subscribeBy
import java.time.Duration
import navigation.NavigationChannel
import navigation.OptionsOnboardingNavigationCommand
import navigation.NavigationProvider
import repository.ChartRepository
import repository.OptionsOnboardingRepository
import tradestate.AmountState
import tradestate.ContentState
import tradestate.ExpirationState
import tradestate.OptionsItem
import tradestate.ScaleItem
import tradestate.TimeOptionItem
import usecase.OptionsOnboardingStepsUseCase
import viewmodel.BaseViewModel

internal class OptionsOnboardingTradeViewModel(
    private val source: InterfaceOnboardingSource,
    private val showHintPopup: Boolean,
    private val navigation: NavigationChannel<OptionsOnboardingNavigationCommand>,
    private val tradeRoomRouter: ITradeRoomRouter,
    private val onboardingRepository: OptionsOnboardingRepository,
    private val generalOnboardingTutorialsRepository: GeneralOnboardingTutorialsRepository,
    private val chartRepository: ChartRepository,
    private val featuresProvider: FeaturesProvider,
    private val stepsUseCase: OptionsOnboardingStepsUseCase,
    private val analytics: OptionsOnboardingAnalytics
) : BaseViewModel(0), NavigationProvider {

    companion object {
        val TAG: String = OptionsOnboardingTradeViewModel::class.tagName()
    }

    /**
     * All three trackers are stopped when the next step is shown. The other two trackers are
     * started by the choice steps.
     */
    private var stepSubscription: DurationTracker? = null
    /**
     * Started only by EXPIRATION_CHOICE.
     */
    private var expirationSubscription: DurationTracker? = null
    /**
     * Started only by INVESTMENT_CHOICE.
     */
    private var resultSubscription: DurationTracker? = null

    /**
     * Tells the screen which element, if any, is highlighted, and in which style.
     */
    val viewState = MutableLiveData<OptionsOnboardingViewState>()

    val contentLiveData = MutableLiveData<ContentState>()
    /**
     * Filled synchronously from the repository at construction, so these hold data before chart
     * preparation completes.
     */
    val hintsLiveData = MutableLiveData<List<ScaleItem>>(onboardingRepository.getHints())
    val scaleLiveData = MutableLiveData<List<TimeOptionItem>>(OptionsOnboardingDefaults.INITIAL_SCALE)

    val timeLiveData = MutableLiveData<String?>()
    val dateLiveData = MutableLiveData<String?>()
    val expirationLiveData = MutableLiveData<ExpirationState?>()
    /**
     * Starts with the repository's options and is replaced by each later emission from the chart.
     */
    val optionsLiveData = MutableLiveData<List<OptionsItem>>(onboardingRepository.getOptions())
    val amountLiveData = MutableLiveData<AmountState>()

    val stepLiveData = MutableLiveData<OptionsOnboardingStep>()

    init {
        // The first step is shown only after prepare completes; errors are swallowed, so if
        // prepare fails no step is ever shown and the step-based actions return early.
        addDisposable(
            chartRepository.prepare()
                .observeOn(AppSchedulers.ui)
                .subscribeBy(
                    onError = {},
                    onComplete = {
                        initialize()
                    }
                )
        )

        addDisposable(
            chartRepository.observeScale()
                .observeOn(AppSchedulers.ui)
                .subscribeBy(
                    onError = {},
                    onNext = {
                        scaleLiveData.value = it
                    }
                )
        )

        addDisposable(
            chartRepository.observeOptions()
                .observeOn(AppSchedulers.ui)
                .subscribeBy(
                    onError = {},
                    onNext = {
                        optionsLiveData.value = it
                    }
                )
        )

        // Runs at construction, before the user has gone through any step.
        generalOnboardingTutorialsRepository.markOptionsOnboardingSeen()
    }

    /**
     * Must run on the main thread, because it sets LiveData values directly; it is reached from
     * the prepare callback, which is observed on the UI scheduler.
     */
    fun initialize() {
        val initialTime = OptionsOnboardingDefaults.INITIAL_TIME
        val format = TimeFormats.dateFormat
        // Sets the time zone on the format object before formatting, so the date is shown in UTC.
        format.timeZone = TimeFormats.utcTimeZone
        dateLiveData.value = format.format(initialTime.toMillis())
        expirationLiveData.value = OptionsOnboardingDefaults.EXPIRATION
        // The default investment is 1000 until the user picks another amount.
        amountLiveData.value = 1000.0.toAmountState()

        // first() throws if the use case returns an empty step list.
        showStep(stepsUseCase.steps.first())
    }

    /**
     * Does nothing before the first step is shown. On the last step, that step is shown again,
     * which restarts its analytics tracking. If the current step is not in the list, indexOf gives
     * -1, so steps[0] is shown.
     */
    fun moveToNextStep() {
        val currentStep = stepLiveData.value ?: return
        val steps = stepsUseCase.steps
        val index = steps.indexOf(currentStep)
        val nextStep = if (index == steps.lastIndex) steps.last() else steps[index + 1]

        showStep(nextStep)
    }

    /** Back to the last step that is no choice (the first one from the first). */
    fun moveToPreviousStep() {
        val currentStep = stepLiveData.value ?: return
        // Goes through showStep like any forward move, so trackers are stopped and restarted.
        showStep(currentStep.getPreviousStep())
    }

    /** The user picked the trade's expiration. */
    fun onExpirationChosen(duration: Duration) {
        // Replaces the default expiration; this value later drives the EXPIRATION_INFO countdown
        // and the deal placed in updateChartState.
        expirationLiveData.value = ExpirationState(duration)
        moveToNextStep()
    }

    /** The user picked the trade's investment. */
    fun onAmountChosen(amount: Double) {
        amountLiveData.value = amount.toAmountState()
        moveToNextStep()
    }

    /** Leaves the tutorial for the interface tour. */
    fun openInterfaceTour() {
        // Before the first step is shown, this returns without tracking or navigating.
        val step = stepLiveData.value ?: return
        analytics.trackClose(step, source)
        // postValue lets this be called off the main thread; the command is delivered on the next
        // main-loop pass.
        navigation.commands.postValue(navigation.navigator.showPopup(InterfaceOnboardingTradePopup(source, showHintPopup)))
    }

    /**
     * All trackers are stopped before the new step is published, so no tracker spans two steps.
     */
    private fun showStep(step: OptionsOnboardingStep) {
        stepSubscription?.let {
            analytics.stopTracking(it)
            stepSubscription = null
        }
        expirationSubscription?.let {
            analytics.stopTracking(it)
            expirationSubscription = null
        }
        resultSubscription?.let {
            analytics.stopTracking(it)
            resultSubscription = null
        }

        stepLiveData.value = step
        when (step) {
            OptionsOnboardingStep.GOAL_INFO -> {
                startStepSubscription(step)
                viewState.value = OptionsOnboardingViewState()
                contentLiveData.value = ContentState()
                // The speed and time-shift completables are fire-and-forget; their errors are
                // ignored, and the step is shown whether or not they succeed.
                addDisposable(
                    chartRepository.setTimeSpeed(OptionsOnboardingTimeSpeed.NORMAL)
                        .subscribeBy(onError = {})
                )
                // Shifts chart time by the negated INITIAL_TIME.
                startCountdown(OptionsOnboardingDefaults.INITIAL_TIME.negated())
            }

            OptionsOnboardingStep.EXPIRATION_INFO -> {
                startStepSubscription(step)
                viewState.value =
                    OptionsOnboardingViewState(expirationState = OptionsOnboardingHighlighterState.STATIC_STROKE)
                contentLiveData.value = ContentState()
                addDisposable(
                    chartRepository.setTimeSpeed(OptionsOnboardingTimeSpeed.STOPPED)
                        .subscribeBy(onError = {})
                )
                setPaused(false)
                // Shifts time by the chosen expiration, or by the default set in initialize; if no
                // expiration is set, no shift happens.
                expirationLiveData.value?.duration?.let { startCountdown(it) }
            }

            // No step tracker runs here; only the expiration-choice tracker is started.
            OptionsOnboardingStep.EXPIRATION_CHOICE -> {
                viewState.value =
                    OptionsOnboardingViewState(expirationState = OptionsOnboardingHighlighterState.STATIC_STROKE)
                contentLiveData.value = ContentState(timeList = true)
                expirationSubscription = analytics.startExpirationChoiceTracking()
                setPaused(false)
            }

            OptionsOnboardingStep.INVESTMENT_INFO -> {
                startStepSubscription(step)
                viewState.value =
                    OptionsOnboardingViewState(profitViewState = OptionsOnboardingHighlighterState.STATIC_STROKE)
                contentLiveData.value = ContentState()
                // The chart is paused on the two info steps about investment and profit, and
                // unpaused again on TRADE_CHOICE.
                setPaused(true)
            }

            OptionsOnboardingStep.INVESTMENT_CHOICE -> {
                viewState.value =
                    OptionsOnboardingViewState(profitViewState = OptionsOnboardingHighlighterState.STATIC_STROKE)
                contentLiveData.value = ContentState(more = true)
                resultSubscription = analytics.startInvestmentChoiceTracking()
            }

            OptionsOnboardingStep.PROFIT_INFO -> {
                startStepSubscription(step)
                viewState.value =
                    OptionsOnboardingViewState(resultViewState = OptionsOnboardingHighlighterState.STATIC_STROKE)
                contentLiveData.value = ContentState()
                setPaused(true)
            }

            OptionsOnboardingStep.TRADE_CHOICE -> {
                startStepSubscription(step)
                viewState.value =
                    OptionsOnboardingViewState(
                        investmentViewState = OptionsOnboardingHighlighterState.ANIMATED_STROKE_WITH_PULSING
                    )
                contentLiveData.value = ContentState()
                setPaused(false)
            }

            // No tracker of any kind runs while waiting for expiration.
            OptionsOnboardingStep.WAITING_FOR_EXPIRATION -> {
                viewState.value = OptionsOnboardingViewState()
                contentLiveData.value = ContentState()
            }

            // These three steps share the same plain state and differ only in the step passed to
            // the tracker.
            OptionsOnboardingStep.CHART_INFO, OptionsOnboardingStep.TRADE_RESULT, OptionsOnboardingStep.TUTORIALS_INFO -> {
                startStepSubscription(step)
                viewState.value = OptionsOnboardingViewState()
                contentLiveData.value = ContentState()
            }
        }
    }

    private fun startStepSubscription(step: OptionsOnboardingStep) {
        // Overwrites the field without stopping the old tracker, so it must only be called after
        // showStep has cleared the field.
        stepSubscription = analytics.startStepTracking(step, source)
    }

    /**
     * Each call adds a new disposable; errors are ignored.
     */
    private fun setPaused(isPaused: Boolean) {
        addDisposable(
            chartRepository.setPaused(isPaused)
                .subscribeBy(onError = {})
        )
    }

    /**
     * Despite the name, this only asks the chart repository to shift its time by the given
     * duration.
     */
    private fun startCountdown(duration: Duration) {
        addDisposable(
            chartRepository.shiftTime(duration)
                .subscribeBy(onError = {})
        )
    }

    /**
     * Builds the amount texts: the amount with the currency symbol and 0 decimal places, and the
     * demo result. For 1000, the demo result is 90% of it (900), or 1900 when total profit is
     * enabled, which adds the stake back.
     */
    private fun Double.toAmountState() = AmountState(
        amount = this,
        amountText = this.formatNumber(0, OptionsOnboardingDefaults.CURRENCY.symbol, true, false, null),
        demoAmountText = (
            if (featuresProvider.isTotalProfitEnabled()) {
                90 * this / 100 + this
            } else {
                90 * this / 100
            }
        ).formatCurrency(OptionsOnboardingDefaults.CURRENCY)
    )

    /**
     * Returns without placing a deal unless both an expiration and an amount are set. The next
     * step is shown only after the deal completes; on error the current step stays.
     */
    fun updateChartState(isDemoBalanceSelected: Boolean) {
        val expiration = expirationLiveData.value?.duration ?: return
        val amount = amountLiveData.value?.amount ?: return

        addDisposable(
            chartRepository.placeDeal(isDemoBalanceSelected, expiration, amount)
                .observeOn(AppSchedulers.ui)
                .subscribeBy(
                    onError = {},
                    onComplete = {
                        moveToNextStep()
                    }
                )
        )
    }

    /**
     * Before the first step is shown, this returns without tracking or closing.
     */
    fun finishOnboarding() {
        val step = stepLiveData.value ?: return

        analytics.trackClose(step, source)

        // With the hint popup flag set, the screen shows the tutorials hint popup; otherwise it
        // closes.
        if (showHintPopup) {
            navigation.commands.postValue(navigation.navigator.showPopup(GeneralOnboardingTutorialsHintPopup))
        } else {
            navigation.commands.postValue(navigation.navigator.close())
        }
    }

    override fun navigationCommands(): LiveData<(IQFragment) -> Unit> = navigation.commands

    /**
     * The chart repository is cleared after the base class finishes its own cleanup.
     */
    override fun onCleared() {
        super.onCleared()
        chartRepository.clear()
    }
}
