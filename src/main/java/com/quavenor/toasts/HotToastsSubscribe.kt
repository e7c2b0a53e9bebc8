package com.quavenor.toasts

import logging.Logger
import org.reactivestreams.Subscription

/**
 * Runs on subscription to the hot toasts stream; the first subscriber starts loading.
 */
internal val HotToastsSubscribe = { _: Subscription ->
    if (ToastsManager.subscriberCount.incrementAndGet() == 1) {
        // Only the subscriber that moves the count from 0 to 1 starts loading.
        Logger.debug(ToastsManager.TAG, "doOnSubscribe", null)

        ToastsManager.startLoading(0L)
    }
    Unit
}
