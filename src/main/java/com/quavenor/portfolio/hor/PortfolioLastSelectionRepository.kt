package com.quavenor.portfolio.hor

import So.d
import com.quavenor.portfolio.PortfolioManager
import io.reactivex.processors.PublishProcessor
import portfoliocore.SelectionInitializer

class PortfolioLastSelectionRepository(portfolioManager: PortfolioManager = PortfolioManager.Default) {
    /**
     * Publish-only stream: subscribers get only selections sent after they subscribe, with no
     * replay.
     */
    val selections: PublishProcessor<Selection> = PublishProcessor.create()

    val selectionLazy: d = kotlin.a_2.b(SelectionInitializer(this, 0))

    companion object
}
