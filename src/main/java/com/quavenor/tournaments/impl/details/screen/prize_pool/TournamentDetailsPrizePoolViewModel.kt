/*
 * Loads one tournament's prize pool for display and handles back and close. On creation it records
 * an analytics event, then zips the first tournament and parameters values with the masks into a
 * UI model, which is written to state on the UI scheduler. Back goes through compose navigation,
 * close through tournament navigation.
 */
package com.quavenor.tournaments.impl.details.screen.prize_pool

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import com.quavenor.tournaments.impl.common.data.analytics.TournamentAnalytics
import com.quavenor.tournaments.impl.details.screen.prize_pool.model.TournamentDetailsPrizePoolData
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import logging.classTag
import navigation.ComposeNavigation
import threading.Schedulers
import tournamentnavigation.Navigation
import tournamentsdomain.TournamentRepository
import usecase.MaskUseCase
import viewmodel.BaseViewModel

internal class TournamentDetailsPrizePoolViewModel(
        private val tournamentId: Long,
        private val tournamentRepository: TournamentRepository,
        private val maskUseCase: MaskUseCase,
        private val navigation: Navigation,
        private val composeNavigation: ComposeNavigation,
        private val analytics: TournamentAnalytics,
        private val schedulers: Schedulers
) : BaseViewModel(0) {

    /**
     * Stays DEFAULT until the load succeeds; a failed load only logs and leaves it unchanged.
     */
    val state = mutableStateOf(TournamentDetailsPrizePoolData.DEFAULT)

    init {
        // Init blocks run in order, so tracking happens once per view model instance, before
        // loading starts.
        analytics.trackPrizePoolClick(tournamentId)
    }

    init {
        disposeOnCleared(
                Single.zip(
                        tournamentRepository.observeTournament(tournamentId).firstOrError(),
                        tournamentRepository.observeParameters(tournamentId).firstOrError(),
                        maskUseCase.getMasks(tournamentId)
                ) { tournament, parameters, masks ->
                    tournament.toUi(parameters, masks, null)
                }
                        .observeOn(schedulers.ui())
                        .subscribeBy(
                                onSuccess = {
                                    state.value = it
                                },
                                onError = {
                                    Log.e(TAG, it.message, it)
                                }
                        )
        )
    }

    fun onBackClick() {
        // postValue may be called off the main thread; if several are posted before delivery, only
        // the last is kept.
        composeNavigation.commands.postValue(composeNavigation.navigator.back())
    }

    fun onCloseClick() {
        navigation.commands.postValue(navigation.navigator.close())
    }

    companion object {
        val TAG = classTag(TournamentDetailsPrizePoolViewModel::class)
    }
}
