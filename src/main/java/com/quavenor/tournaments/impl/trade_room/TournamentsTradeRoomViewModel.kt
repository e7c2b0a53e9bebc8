/*
 * Drives tournament navigation from the trade room. While the "tournaments" feature is enabled, it
 * forwards tournament-over commands to the navigation channel. It may also post a welcome command
 * once at start. Both subscriptions are created in init and registered with addDisposable. The
 * host reads the posted commands through navigationCommands.
 */
package com.quavenor.tournaments.impl.trade_room

import android.util.Log
import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment
import di.AppSchedulers
import viewmodel.BaseViewModel
import features.FeaturesProvider
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import j60.TournamentIsOverUseCase
import j60.TournamentWelcomeUseCase
import j60.WelcomeCallable
import k60.TournamentsNavigation
import navigation.LifecycleTracker
import navigation.NavigationChannel
import unnamed.ClassNames

class TournamentsTradeRoomViewModel(
    isOverUseCase: TournamentIsOverUseCase,
    welcomeUseCase: TournamentWelcomeUseCase,
    val featuresProvider: FeaturesProvider,
    val navigation: NavigationChannel<TournamentsNavigation>,
) : BaseViewModel(), LifecycleTracker {

    init {
        val isOverStream = isOverUseCase.observe()
        // switchMap drops the over-stream subscription whenever the flag becomes false and
        // subscribes again when it becomes true, so no over commands arrive while the feature is
        // disabled.
        val isOverWhenEnabled = featuresProvider.observeEnabled("tournaments")
            .switchMap { enabled -> if (enabled) isOverStream else Flowable.empty() }
        addDisposable(isOverWhenEnabled.subscribeBy(onError = { Log.e(TAG, "tournament is over", it) }, onNext = navigation.events::postValue))

        // If the callable returns false, the stream completes empty and nothing is posted. The
        // check and showWelcome both run on the background scheduler.
        val welcomeStream = Single.fromCallable(WelcomeCallable(welcomeUseCase))
            .filter { it }
            .map { welcomeUseCase.showWelcome() }
            .subscribeOn(AppSchedulers.background)
        // Only the first flag value counts. If it is false, no welcome is shown, even if the flag
        // later turns true.
        val welcomeWhenEnabled = featuresProvider.observeEnabled("tournaments")
            .firstElement()
            .filter { it }
            .flatMap { welcomeStream }
        addDisposable(welcomeWhenEnabled.subscribeBy(onError = { Log.e(TAG, "tournaments welcome", it) }, onSuccess = navigation.events::postValue))
    }

    /**
     * Exposes the channel's events so the lifecycle owner can observe and run the commands.
     */
    override val navigationCommands: LiveData<(IQFragment) -> Unit>
        get() = navigation.events

    companion object {
        private val TAG = ClassNames.tagOf(TournamentsTradeRoomViewModel::class)
    }
}
