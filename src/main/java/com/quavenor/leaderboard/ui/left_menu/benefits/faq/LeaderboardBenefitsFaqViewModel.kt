/*
 * Turns the FAQ entries from the leaderboard benefits parameters into collapsed FAQ sections for
 * the screen. The init block subscribes once. Each emission is localized and filtered, then pushed
 * into uiState on the observe scheduler, and items exposes that state's list.
 */
package com.quavenor.leaderboard.ui.left_menu.benefits.faq

import androidx.compose.foundation.text.q3_2
import benefitsfaq.FaqItem
import benefitsfaq.FaqSection
import benefitsfaq.FaqUiState
import classnames.toTag
import com.quavenor.core.util.Localization
import di.AppSchedulers
import io.reactivex.rxkotlin.subscribeBy
import navigation.ComposeNavigation
import navigation.LeaderboardNavigation
import ox.LeaderboardAppRepository
import viewmodel.BaseViewModel
import viewmodel.ObservableState

class LeaderboardBenefitsFaqViewModel(
    private val leaderboardAppRepository: LeaderboardAppRepository,
    private val localization: Localization,
    private val navigation: LeaderboardNavigation,
    private val composeNavigation: ComposeNavigation
) : BaseViewModel(0) {
    val uiState = ObservableState<FaqUiState>(true, true)

    val items = uiState.items

    init {
        // Entries are localized by key. A null key is looked up as an empty string and a null
        // translation becomes empty, so such entries end up blank and the filter below drops them.
        leaderboardAppRepository.observeBenefitsParams()
            .map { it.value?.faq.orEmpty() }
            .map {
                it.map { item ->
                    val description = localization.localize(item.descriptionKey.orEmpty()).orEmpty()
                    val title = localization.localize(item.titleKey.orEmpty()).orEmpty()
                    // Each entry becomes one section with a single answer item, starting
                    // collapsed.
                    FaqSection(
                        title = title,
                        items = listOf(
                            FaqItem(
                                text = description
                            )
                        ),
                        expanded = false
                    )
                }
            }
            // drop sections with a blank title or any blank answer
            .map { list ->
                list.filterNot { it.title.isBlank() || it.items.any { it.text.isBlank() } }
            }
            .observeOn(AppSchedulers.observeScheduler)
            .subscribeBy(onError = q3_2(9), onNext = uiState::updateList)
            .autoDispose()
    }

    companion object {

        val TAG = LeaderboardBenefitsFaqViewModel::class.toTag()
    }
}
