/*
 * Logs a failure's message and throwable as an error under StateRepository's tag.
 */
package com.quavenor.chat.repository

import logging.Logger

internal class StateRepositoryBanStatusUpdate2 : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        Logger.error(StateRepository.TAG, p1.message, p1)
    }
}
