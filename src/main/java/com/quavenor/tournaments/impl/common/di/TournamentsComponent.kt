/*
 * Declares the tournament feature's dependency graph as a FeatureComponent, exposing view model
 * providers, routing and navigation objects, and a view model factory. The companion looks the
 * component up from the application-wide ComponentHolder, either from a Context or, inside
 * Compose, from LocalContext.
 */
package com.quavenor.tournaments.impl.common.di

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.ApplicationProvider
import com.quavenor.tournaments.impl.list.presentation.viewmodel.TournamentListViewModel
import com.quavenor.tournaments.impl.trade_room.TournamentsTradeRoomViewModel
import component.ComponentHolder
import component.FeatureComponent
import javax.inject.Provider
import navigation.ComposeNavigation
import router.Router
import tournamentnavigation.Navigation

interface TournamentsComponent : FeatureComponent {
    val listViewModelProvider: Provider<TournamentListViewModel>
    val tradeRoomViewModelProvider: Provider<TournamentsTradeRoomViewModel>

    fun getRouter(): Router

    fun getTournamentsNavigator(): Navigation

    fun getTournamentsConfig(): ComposeNavigation

    /** Makes the tournament details' view models. */
    fun viewModelFactory(): TournamentsViewModelFactory

    companion object {
        @Composable
        internal fun get(): TournamentsComponent = get(LocalContext.current)

        /**
         * Resolves the application from the context first; the cast throws ClassCastException if
         * the holder returns a component of another type.
         */
        internal fun get(context: Context): TournamentsComponent =
            ComponentHolder.getComponent(ApplicationProvider.provideApplication(context)) as TournamentsComponent
    }
}
