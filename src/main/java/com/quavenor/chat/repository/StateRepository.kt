package com.quavenor.chat.repository

import androidx.lifecycle.MutableLiveData
import com.quavenor.chat.ChatState

/** The chat's posting-rights state, one for the app; its loads and live updates post here. */
object StateRepository {

    val TAG: String = StateRepository::class.java.simpleName

    val stateLiveData = MutableLiveData<ChatState>()
}
