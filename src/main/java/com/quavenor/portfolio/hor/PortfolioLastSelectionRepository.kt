/*
 * Exposes the last selection as a Flowable that a SelectionInitializer, handed this repository,
 * builds once; selections is a PublishProcessor, so its subscribers get only values pushed after
 * they subscribe.
 */
package com.quavenor.portfolio.hor

import com.quavenor.portfolio.PortfolioManager
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import portfoliocore.SelectionInitializer

class PortfolioLastSelectionRepository(portfolioManager: PortfolioManager = PortfolioManager.Impl) : LastSelectionRepository {
    val selections: PublishProcessor<Selection> = PublishProcessor.create()

    /**
     * The initializer runs on the first read of lastSelection, and every later read returns that
     * same Flowable.
     */
    val selectionLazy: Lazy<Flowable<Selection>> = lazy(SelectionInitializer(this, 0))

    override val lastSelection: Flowable<Selection>
        get() = selectionLazy.value

    companion object
}
