/*
 * Builds the list for one promo centre tab. It chooses the tab's repository stream, combines it
 * with the tab's banner, maps both into list items and exposes them as LiveData; navigation
 * commands come from the shared channel.
 */
package com.quavenor.promo_centre.ui.list

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.new_year_theme.ChristmasSettings
import com.quavenor.portfolio.PromoCentreListMapper
import com.quavenor.promo_centre.ui.list.banner.PromoCentreBannerUseCase
import com.quavenor.promo_centre.ui.list.model.PromoCentreListTab
import router.PromoCentreRouter
import usecase.TimeLeftUseCase
import io.reactivex.rxkotlin.Flowables
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import livedata.toLiveData
import navigation.LifecycleTracker
import navigation.NavigationChannel
import promocentre.PromoCentreAnalytics
import promocentre.PromoCentreRepository
import promocentreitems.BenefitItem
import promocentreitems.PromoCentreListItem
import viewmodel.BaseViewModel

internal class PromoCentreListViewModel(
    private val tab: PromoCentreListTab,
    private val repository: PromoCentreRepository,
    private val expirationTimeUseCase: TimeLeftUseCase,
    bannerUseCase: PromoCentreBannerUseCase,

    private val analytics: PromoCentreAnalytics,
    private val navigation: NavigationChannel<PromoCentreRouter>,
    private val christmasSettings: ChristmasSettings
) : BaseViewModel(0), LifecycleTracker {

    val items: LiveData<List<PromoCentreListItem>>

    init {
        // This when is exhaustive over both tabs, so a new tab value will not compile until it
        // gets a stream here.
        val tabItemsFlowable = when (tab) {
            PromoCentreListTab.AVAILABLE -> repository.availableItems()
            PromoCentreListTab.HISTORY -> repository.historyItems()
        }
        // combineLatest emits pairs only once both sources have emitted. Until then, startWith
        // shows a lone BenefitItem. onErrorReturn replaces an error with that same list, after
        // which the stream completes and stops updating.
        items = Flowables.combineLatest(tabItemsFlowable, bannerUseCase.observeBanner(tab))
            .map(PromoCentreListMapper(expirationTimeUseCase))
            .startWith(listOf<PromoCentreListItem>(BenefitItem()))
            .onErrorReturn { listOf(BenefitItem()) }
            .toLiveData()
    }

    companion object {
        private val TWO_DIGIT_FORMAT = DecimalFormat("00")
        private val MINUTE_FORMAT = SimpleDateFormat("mm", Locale.US)
        private val SECOND_FORMAT = SimpleDateFormat("ss", Locale.US)

        private val ONE_MINUTE_MILLIS = TimeUnit.MINUTES.toMillis(1)
    }

    /**
     * The getter returns the channel's actions on each read, so observers follow the shared
     * navigation channel.
     */
    override val navigationCommands: LiveData<(IQFragment) -> Unit>
        get() = navigation.actions
}
