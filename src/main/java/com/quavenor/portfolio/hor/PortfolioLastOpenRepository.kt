package com.quavenor.portfolio.hor

import io.reactivex.processors.PublishProcessor

class PortfolioLastOpenRepository {
    @JvmField
    val changes: PublishProcessor<Long> = PublishProcessor.create()

    @JvmField
    val lazyState = lazy {
        changes
                .distinctUntilChanged()
    }

    companion object
}
