/*
 * Builds the screen-level leaderboard Dagger component, which hands out the view model factory.
 * The Composable get reads the current Android context and passes it to the context overload. That
 * overload resolves the app component and derives the core, leaderboard-provider and context
 * dependencies from it.
 */
package com.quavenor.leaderboard.di

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.ApplicationProvider
import contextdependencies.ContextProvider
import le.AppContextFactory
import leaderboarddi.BaseLeaderboardComponentProvider
import leaderboarddi.DaggerLeaderboardComponent

interface LeaderboardComponent {

    /** Makes the leaderboard screens' view models. */
    fun viewModelFactory(): androidx.lifecycle.ViewModelProvider.Factory

    companion object {
        @Composable
        fun get(): LeaderboardComponent {
            val context = LocalContext.current
            return get(context)
        }

        /**
         * A new component is built on every call, and nothing is cached here.
         */
        fun get(ctx: Context): LeaderboardComponent {
            val appComponent = ApplicationProvider.getAppComponent(ctx)
            return DaggerLeaderboardComponent.builder()
                .coreDependencies(AppContextFactory.coreDependencies(appComponent))
                .leaderboardComponentProvider(BaseLeaderboardComponentProvider.get(appComponent))
                .contextDependencies(ContextProvider.dependencies(appComponent))
                .build()
        }
    }

}
