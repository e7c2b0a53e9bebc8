/*
 * Records the throwable and its message as an error under StateRepository's tag.
 */
package com.quavenor.chat.repository

import logging.Logger

internal class StateRepositoryTradingVolumeUpdates2 : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        Logger.error(StateRepository.TAG, p1.message, p1)
    }
}
