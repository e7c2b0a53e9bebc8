package com.quavenor.tournaments.impl.trade_room

import androidx.compose.animation.core.b0_2
import androidx.compose.foundation.text.contextmenu.modifier.c_2
import androidx.compose.material.ca_2
import androidx.compose.material.r2_2
import androidx.compose.material3.ja_2
import androidx.credentials.playservices.f
import androidx.credentials.playservices.g_2
import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.view.toppanel.FunctionAdapter
import di.AppSchedulers
import di.Predicates
import ej.BaseViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import j60.TournamentIsOverUseCase
import j60.TournamentWelcomeUseCase
import j60.WelcomeCallable
import k60.TournamentsNavigation
import ne.ClassNames
import oe.FeaturesProvider
import xh.LifecycleTracker
import xh.NavigationChannel

class TournamentsTradeRoomViewModel(
    isOverUseCase: TournamentIsOverUseCase,
    welcomeUseCase: TournamentWelcomeUseCase,
    val featuresProvider: FeaturesProvider,
    val navigation: NavigationChannel<TournamentsNavigation>,
) : BaseViewModel(), LifecycleTracker {

    init {
        val isOverStream = isOverUseCase.observe()
        // switchMap drops the previous inner subscription on each new feature-flag value, so only
        // the latest one feeds navigation.
        val isOverWhenEnabled = featuresProvider.observeEnabled("tournaments")
            .switchMap(f(r2_2(isOverStream, 5), 8))
        // Registered in disposables so it ends with the view model; each emitted command goes
        // straight to navigation events.
        addToDisposables(isOverWhenEnabled.subscribeBy(onError = ca_2(8), onNext = navigation.events::postValue))

        // Runs on the background scheduler; a false check completes empty, so no welcome command
        // is posted.
        val welcomeStream = Single.fromCallable(WelcomeCallable(welcomeUseCase))
            .filter(Predicates.isTrue)
            .map(FunctionAdapter(b0_2(welcomeUseCase, 4), 2))
            .subscribeOn(AppSchedulers.background)
        // firstElement takes one flag value, so the welcome check runs at most once per view
        // model, and only if enabled.
        val welcomeWhenEnabled = featuresProvider.observeEnabled("tournaments")
            .firstElement()
            .filter(Predicates.isTrue)
            .flatMap(g_2(c_2(welcomeStream, 5), 9))
        addToDisposables(welcomeWhenEnabled.subscribeBy(onError = ja_2(8), onSuccess = navigation.events::postValue))
    }

    override val dialogEvents: LiveData<(IQFragment) -> Unit>
        get() = navigation.events

    companion object {
        private val TAG = ClassNames.tagOf(TournamentsTradeRoomViewModel::class)
    }
}
