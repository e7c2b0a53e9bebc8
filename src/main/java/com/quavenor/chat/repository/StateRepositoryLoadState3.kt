/*
 * Posts a loaded chat state to StateRepository's live data, which may be done from any thread.
 */
package com.quavenor.chat.repository

import com.quavenor.chat.ChatState

internal class StateRepositoryLoadState3 : (ChatState) -> Unit {

    override fun invoke(p1: ChatState) {
        StateRepository.stateLiveData.postValue(p1)
    }
}
