package com.quavenor.chat.repository

import androidx.lifecycle.MutableLiveData
import com.quavenor.chat.ChatState
import io.reactivex.disposables.Disposable

/** The chat's posting-rights state, one for the app; its loads and live updates post here. */
object StateRepository {

    val TAG: String = StateRepository::class.java.simpleName

    val stateLiveData = MutableLiveData<ChatState>()

    /** Loads the posting-rights state for the room [roomId] into [stateLiveData]; a failure is only logged. */
    fun loadState(roomId: String): Disposable =
        StateRepositoryLoadState2(roomId).invoke(true)
            .subscribe(StateRepositoryLoadState3()::invoke, StateRepositoryLoadState4()::invoke)
}
