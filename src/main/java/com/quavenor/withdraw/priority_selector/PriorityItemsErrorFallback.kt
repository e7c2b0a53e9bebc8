package com.quavenor.withdraw.priority_selector

import io.reactivex.functions.Function
import priority.PriorityItem
import timber.log.Timber

/** The selector's rows when its stream fails: logged, and no rows. */
class PriorityItemsErrorFallback : Function<Throwable, List<PriorityItem>> {
    override fun apply(error: Throwable): List<PriorityItem> {
        Timber.w(error, "withdraw priority items failed")
        return emptyList()
    }
}
