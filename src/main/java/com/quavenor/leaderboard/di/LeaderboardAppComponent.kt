/*
 * Builds the app-level leaderboard Dagger component from the core dependencies, adding only this
 * factory to BaseLeaderboardComponent.
 */
package com.quavenor.leaderboard.di

import le.CoreDependencies
import leaderboarddi.BaseLeaderboardComponent
import leaderboarddi.DaggerLeaderboardAppComponent

interface LeaderboardAppComponent: BaseLeaderboardComponent {

    companion object {

        fun get(coreDependencies: CoreDependencies): LeaderboardAppComponent {
            return DaggerLeaderboardAppComponent.builder()
                .coreDependencies(coreDependencies)
                .build()
        }
    }

}
