/*
 * Copies the current chat state, or the empty state if none is set, with the new ban-status map
 * and posts the copy.
 */
package com.quavenor.chat.repository

import com.quavenor.chat.ChatState
import com.quavenor.core.microservices.chat.response.BanStatus

internal class StateRepositoryBanStatusUpdate1 : (Map<String, BanStatus>?) -> Unit {

    override fun invoke(p1: Map<String, BanStatus>?) {
        val liveData = StateRepository.stateLiveData
        val value = liveData.value ?: ChatState.EMPTY
        liveData.postValue(value.copy(banStatus = p1!!))
    }
}
