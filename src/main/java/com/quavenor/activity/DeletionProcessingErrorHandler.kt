/*
 * A single shared handler that logs errors from observing the deletion processing stream at error
 * level.
 */
package com.quavenor.activity

import logging.Logger

internal object DeletionProcessingErrorHandler : (Any) -> Unit {
    override fun invoke(error: Any) {
        error as Throwable
        Logger.e("Unable to observe DeletionProcessingHelper stream", error)
    }
}
