/*
 * Turns the tab stream into a stream of the current tab's instrument id, dropping the no-tab value
 * and consecutive repeated ids.
 */
package com.quavenor.fragment.rightpanel.trailing

import com.quavenor.core.ext.RxExt
import com.quavenor.core.tabs.TabInfo
import com.quavenor.instruments.InstrumentRepository
import features.FeaturesProvider
import tabinfo.TabInfoProvider

/**
 * The features, repository and position-math values are only stored as public properties; none is
 * read inside this class.
 */
class ChartTabUpdateUseCaseUseCaseImpl(
    val features: FeaturesProvider,
    val tabInfoProvider: TabInfoProvider,
    val instrumentRepository: InstrumentRepository,
    val currentPositionMathUseCase: CurrentPositionMathUseCaseImpl
) {

    // Instrument of the current tab, emitted only when it changes
    val distinctTabInfo = RxExt.subscribeOnScheduler(
        tabInfoProvider.observeTabInfo()
            .filter { tabInfo -> tabInfo != TabInfo.NO_TAB }
            .map { it.instrumentId }
            .distinctUntilChanged()
    )

    companion object
}
