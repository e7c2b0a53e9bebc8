/*
 * Logs the throwable and its message as an error with StateRepository's tag.
 */
package com.quavenor.chat.repository

import logging.Logger

internal class StateRepositoryLoadState4 : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        Logger.error(StateRepository.TAG, p1.message, p1)
    }
}
