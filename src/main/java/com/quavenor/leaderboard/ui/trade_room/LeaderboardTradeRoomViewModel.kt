/*
 * Builds the trade-room leaderboard screen state from the account stream and the leaderboard
 * stream, and takes its navigation commands from LeaderboardNavigation. The two streams are
 * combined and reduced to one element, then switch-mapped through TradeRoomStateMapper. The
 * resulting subscription is handed to disposeOnCleared, which ties it to this view model.
 */
package com.quavenor.leaderboard.ui.trade_room

import androidx.compose.foundation.lazy.staggeredgrid.g_2
import androidx.compose.material3.in_2
import androidx.lifecycle.LiveData
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.leaderboard.data.analytics.LeaderboardAnalytics
import com.quavenor.leaderboard.domain.top_list_size.TopListSizeUseCase
import coreext.ClassNames
import coreui.LifecycleTracker
import livedata.LiveEvent
import features.FeaturesProvider
import io.reactivex.internal.operators.flowable.FlowableElementAtSingle
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import leaderboarddata.LeaderboardAppRepository
import leaderboardnav.LeaderboardNavigation
import viewmodel.BaseViewModel

internal class LeaderboardTradeRoomViewModel(
    private val leaderboardRepository: LeaderboardAppRepository,
    private val authManager: AuthManager,
    private val topListSizeUseCase: TopListSizeUseCase,
    private val featuresProvider: FeaturesProvider,
    private val navigation: LeaderboardNavigation,
    private val leaderboardAnalytics: LeaderboardAnalytics
) : BaseViewModel(0),
    LifecycleTracker {

    private val actions = LiveEvent<TradeRoomAction>()

    /**
     * Returns the navigation's own command LiveData, so observers receive exactly what
     * LeaderboardNavigation emits.
     */
    override fun navigationCommands(): LiveData<(IQFragment) -> Unit> {
        return navigation.commands
    }

    init {
        val account = authManager.account
        val baseRateFlow = leaderboardRepository.observeLeaderboard()
        // combineLatest emits only after both account and leaderboard have emitted once, then
        // emits again whenever either of them changes.
        val composedFlow = Flowables.combineLatest(account, baseRateFlow)
        // Takes the combined element at index 0, with null as the default value.
        val distinctFlow = FlowableElementAtSingle(composedFlow, 0, null).o()

        // Maps each (account, leaderboard) pair to the flow that drives the screen
        val stateMapper = TradeRoomStateMapper(this, 0)
        // switchMap drops the previous inner flow each time a new element arrives, so only the
        // latest mapping stays active.
        val letBindingResolver = distinctFlow.switchMap(stateMapper)

        disposeOnCleared(
            letBindingResolver.subscribeBy(
                onError = in_2(3),
                onNext = g_2(this, 2)
            )
        )
    }

    companion object {
        val TAG = ClassNames.toLogTag(LeaderboardTradeRoomViewModel::class)
    }
}
