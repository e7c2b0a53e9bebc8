/*
 * Declares a Guava FutureCallback nested inside FutureUtils, whose companion object holds a
 * default maximum retry delay.
 */
package com.quavenor.util

import annotations.ClassMarker
import com.google.common.util.concurrent.FutureCallback
import java.util.concurrent.TimeUnit

class FutureUtils {

    @ClassMarker
    internal class RetryFutureCallback<V : Any> : FutureCallback<V> {

        companion object {
            /**
             * Ten minutes in milliseconds: 10 × 60 × 1000 = 600000.
             */
            val DEFAULT_MAX_RETRY_DELAY: Long = TimeUnit.MINUTES.toMillis(10)
        }

        override fun onSuccess(result: V?) {
            TODO()
        }

        override fun onFailure(t: Throwable) {
            TODO()
        }
    }
}
