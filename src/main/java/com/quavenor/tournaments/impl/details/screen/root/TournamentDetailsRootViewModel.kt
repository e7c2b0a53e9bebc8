/*
 * Holds the tournament details screen state as Compose mutable states, each starting at a default
 * and updated by its own Rx subscription that the init block starts for tournamentId. Most streams
 * pass through a UI converter; all switch to the UI scheduler before writing state, and each
 * subscription is registered with addDisposable so it ends with the view model. Click handlers
 * post navigation commands or send analytics events.
 */
package com.quavenor.tournaments.impl.details.screen.root

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import com.quavenor.new_year_theme.ChristmasSettings
import com.quavenor.tournaments.impl.common.data.analytics.TournamentAnalytics
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsButton
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsInformation
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsLeaderboard
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsStatistics
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsStyle
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsTab
import com.quavenor.tournaments.impl.details.screen.root.model.TournamentDetailsTime
import threading.Schedulers
import io.reactivex.rxkotlin.subscribeBy
import navigation.ComposeNavigation
import tournamentnavigation.Navigation
import tags.tagOf
import tournamentsdomain.TournamentRepository
import usecase.ButtonUseCase
import usecase.InformationUseCase
import usecase.LeaderboardUseCase
import usecase.LoadingUseCase
import usecase.StatisticsUseCase
import usecase.TimeUseCase
import viewmodel.BaseViewModel

/**
 * The use cases are only needed to start the streams in init, so they are not kept as fields,
 * except loadingUseCase.
 */
internal class TournamentDetailsRootViewModel(
    private val tournamentId: Long,
    private val navigation: Navigation,
    private val composeNavigation: ComposeNavigation,
    private val tournamentRepository: TournamentRepository,
    timeUseCase: TimeUseCase,
    buttonUseCase: ButtonUseCase,
    statisticsUseCase: StatisticsUseCase,
    informationUseCase: InformationUseCase,
    leaderboardUseCase: LeaderboardUseCase,
    private val loadingUseCase: LoadingUseCase,
    private val analytics: TournamentAnalytics,
    private val schedulers: Schedulers,
    private val christmasSettings: ChristmasSettings
) : BaseViewModel(0) {

    val title = mutableStateOf("")
    val time = mutableStateOf(TournamentDetailsTime.DEFAULT)
    /**
     * Decided once at construction from christmasSettings for this tournament; no stream updates
     * it later.
     */
    val style = mutableStateOf(
        if (christmasSettings(tournamentId)) TournamentDetailsStyle.CHRISTMAS else TournamentDetailsStyle.DEFAULT
    )
    val button = mutableStateOf(TournamentDetailsButton.DEFAULT)
    val statistics = mutableStateOf(TournamentDetailsStatistics.DEFAULT)
    val information = mutableStateOf(TournamentDetailsInformation.DEFAULT)
    val leaderboard = mutableStateOf(TournamentDetailsLeaderboard.DEFAULT)
    /**
     * Starts true so the content shows loading until loadingUseCase emits.
     */
    val isLoading = mutableStateOf(true)

    init {
        // firstOrError keeps only the first repository emission, so the title is set once; if the
        // source completes empty, the error branch logs and the title stays empty.
        tournamentRepository(tournamentId).firstOrError().map { tournament -> tournament.name }
            .observeOn(schedulers.ui())
            .subscribeBy(onSuccess = {
                title.value = it
            }, onError = { error ->
                Log.e(TAG, "Problem on load tournament in TournamentDetailsRootViewModel", error)
            }).also(::addDisposable)

        // On error the stream terminates after logging, and time keeps its last or default value.
        timeUseCase(tournamentId = tournamentId)
            .map(TournamentDetailsTimeUiConverter::toUiModel) // to UI model
            .observeOn(schedulers.ui())
            .subscribeBy(onNext = {
                time.value = it
            }, onError = {
                Log.e(TAG, "Problem on load timer state in TournamentDetailsRootViewModel", it)
            }).also(::addDisposable)

        // The use case object itself is registered for disposal, alongside the subscription below.
        addDisposable(buttonUseCase)

        buttonUseCase(tournamentId = tournamentId)
            .map(TournamentDetailsButtonUiConverter::toUiModel) // to UI model
            .observeOn(schedulers.ui())
            .subscribeBy(onNext = {
                button.value = it
            }, onError = {
                Log.e(TAG, "Problem on load button state in TournamentDetailsRootViewModel", it)
            }).also(::addDisposable)

        statisticsUseCase(tournamentId = tournamentId)
            .map(TournamentDetailsStatisticsUiConverter::toUiModel) // to UI model
            .observeOn(schedulers.ui())
            .subscribeBy(onNext = {
                statistics.value = it
            }, onError = {
                Log.e(TAG, "Problem on load statistics state in TournamentDetailsRootViewModel", it)
            }).also(::addDisposable)

        // A one-shot result: information is set once on success or left at its default after an
        // error.
        informationUseCase(tournamentId = tournamentId).map(TournamentDetailsInformationUiConverter::toUiModel)
            .observeOn(schedulers.ui())
            .subscribeBy(onSuccess = {
                information.value = it
            }, onError = { error ->
                Log.e(TAG, "Problem on load info in TournamentDetailsRootViewModel", error)
            }).also(::addDisposable)

        leaderboardUseCase(tournamentId = tournamentId)
            .map(TournamentDetailsLeaderboardUiConverter::toUiModel) // to UI model
            .observeOn(schedulers.ui())
            .subscribeBy(onNext = {
                leaderboard.value = it
            }, onError = {
                Log.e(TAG, "Problem on load leaderboard state in TournamentDetailsRootViewModel", it)
            }).also(::addDisposable)

        // Not tied to tournamentId; it drives the shared loading flag for the screen.
        loadingUseCase() // Loading
            .observeOn(schedulers.ui())
            .subscribeBy(onNext = {
                isLoading.value = it
            }, onError = {
                Log.e(TAG, "Problem on load loading state in TournamentDetailsRootViewModel", it)
            }).also(::addDisposable)
    }

    fun onCloseClick() {
        // postValue lets the command be sent from any thread; observers receive it on the main
        // thread.
        navigation.commands.postValue(navigation.navigator.close())
    }

    fun onPrizePoolClick() {
        // Opens the prize pool through the Compose navigation rather than the screen navigation
        // used for closing.
        composeNavigation.commands.postValue(composeNavigation.navigator.showPrizePool())
    }

    fun onTabClick(tab: TournamentDetailsTab) {
        // Only sends an analytics event per tab; the shown code changes no state here.
        when (tab) {
            TournamentDetailsTab.LEADERBOARD -> analytics.trackLeaderboardClick(tournamentId = tournamentId)
            TournamentDetailsTab.INFORMATION -> analytics.trackTournamentInformation(tournamentId = tournamentId)
        }
    }

    companion object {
        /**
         * Log tag used by every error handler in init.
         */
        private val TAG = tagOf(TournamentDetailsRootViewModel::class)
    }
}
