/*
 * Turns the repository's benefits params into screen state for Compose. On creation the view model
 * subscribes to the params stream, maps each emission through getState, switches to the UI
 * scheduler and writes the result into the observable state. Errors are only logged, so the last
 * state stays on screen. The screen-shown analytics event is sent once per instance.
 */
package com.quavenor.leaderboard.ui.left_menu.benefits.info

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import com.quavenor.core.util.Localization
import com.quavenor.core.util.Optional
import com.quavenor.leaderboard.data.analytics.LeaderboardAnalytics
import com.quavenor.leaderboard.data.models.LeaderboardBenefitsParams
import di.AppSchedulers
import viewmodel.BaseViewModel
import navigation.ComposeNavigation
import navigation.LeaderboardNavigation
import io.reactivex.rxkotlin.subscribeBy
import ne.tagOf
import ox.LeaderboardAppRepository

class LeaderboardBenefitsRootViewModel(
    private val leaderboardAppRepository: LeaderboardAppRepository,
    private val localization: Localization,
    private val analytics: LeaderboardAnalytics,
    val navigation: LeaderboardNavigation,
    val composeNavigation: ComposeNavigation,
) : BaseViewModel(0) {

    /**
     * Compose reads this; starting at DEFAULT keeps the loading view up until the first params
     * arrive.
     */
    val state = mutableStateOf(LeaderboardBenefitsRootState.DEFAULT)

    init {
        // An error terminates this Rx stream, so params emitted after a failure are never
        // received.
        leaderboardAppRepository.getBenefitsParams()
            .map(::getState)
            .observeOn(AppSchedulers.ui)
            .subscribeBy(
                onNext = {
                    state.value = it
                },
                onError = {
                    Log.e(TAG, "getState error", it)
                }
            )
            .autoDispose()

        // Sent at construction, whether or not params ever load.
        analytics.trackBenefitsShown()
    }

    // Without params the default (loading) state is shown
    private fun getState(data: Optional<LeaderboardBenefitsParams>): LeaderboardBenefitsRootState {
        // Any localization key that resolves to null becomes an empty string, so the UI never
        // receives null text.
        return data.value?.let {
            LeaderboardBenefitsRootState(
                imageUrl = "tradeapp://leaderboard_benefits",
                title = localization.localize(it.popupTitleKey).orEmpty(),
                description = localization.localize(it.popupDescriptionKey)
                    .orEmpty(),
                benefits = it.benefits.map { item ->
                    BenefitItem(
                        imageUrl = item.iconUrl?.let { url -> "tradeapp://$url" }.orEmpty(),
                        title = localization.localize(item.titleKey).orEmpty(),
                        description = localization.localize(item.descriptionKey).orEmpty()
                    )
                },
                isLoading = false,
            )
        } ?: LeaderboardBenefitsRootState.DEFAULT
    }

    companion object {
        val TAG = tagOf(LeaderboardBenefitsRootViewModel::class)
    }
}
