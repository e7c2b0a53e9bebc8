/*
 * Error callback that logs the feature-toggle stream's failure with its throwable.
 */
package com.quavenor.core.features.toggles

import logging.Logger

object TogglesSubscribeChanges1 : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        Logger.error("Stream feature-toggling destroyed", e)
    }
}
