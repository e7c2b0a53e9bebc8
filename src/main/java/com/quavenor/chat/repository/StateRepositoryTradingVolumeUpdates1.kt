/*
 * Copies the current chat state, or the empty one, with the new user trading volume and posts the
 * copy.
 */
package com.quavenor.chat.repository

import com.quavenor.chat.ChatState

internal class StateRepositoryTradingVolumeUpdates1 : (Double?) -> Unit {

    override fun invoke(p1: Double?) {
        val liveData = StateRepository.stateLiveData
        val value = liveData.value ?: ChatState.EMPTY
        liveData.postValue(value.copy(userTradingVolume = p1!!))
    }
}
