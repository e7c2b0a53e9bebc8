/*
 * Pushes Long values in through changes and reads them back through lastOpen with consecutive
 * repeats dropped. The filtered stream is built once, on first read, and as a PublishProcessor it
 * gives each subscriber only values sent after it subscribed.
 */
package com.quavenor.portfolio.hor

import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

class PortfolioLastOpenRepository {
    @JvmField
    val changes: PublishProcessor<Long> = PublishProcessor.create()

    @JvmField
    val lazyState = lazy {
        changes
                .distinctUntilChanged()
    }

    /** The portfolio's open times, repeats dropped (read by PortfolioLeftPanelHelper). */
    val lastOpen: Flowable<Long>
        get() = lazyState.value

    companion object
}
