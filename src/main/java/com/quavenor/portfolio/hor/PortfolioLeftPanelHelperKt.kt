package com.quavenor.portfolio.hor

import androidx.lifecycle.LiveData
import com.quavenor.core.rx.asLiveData

/**
 * Maps each selection state to its hasActiveItems flag for the portfolio badge.
 */
val PortfolioLeftPanelHelper.showPortfolioBadge: LiveData<Boolean>
    get() {
        return observedSelections
            .map { it.hasActiveItems }
            .asLiveData()
    }
