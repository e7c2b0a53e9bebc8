/*
 * Keeps one process-wide view model for the support chat room, created lazily by get rather than
 * through a ViewModelProvider. It registers itself as a SupportChatRepository listener at
 * construction and unregisters in onCleared. When received messages include one for supportRoomId
 * whose id differs from lastMessageId, it reloads the room's messages through loadMessages.
 * supportRoomId must be set before loadMessages is called, because reading an unset lateinit
 * property throws.
 */
package com.quavenor.chat.viewmodel

import androidx.compose.foundation.text.q2_2
import androidx.compose.foundation.text.u2_2
import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel
import chatdata.SupportChatRepository
import chathandlers.MessagesConsumer
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.chat.response.ChatMessage
import di.AppSchedulers
import io.reactivex.internal.operators.single.SingleMap
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ClassNames

internal class SupportRoomViewModel : BaseViewModel(0), SupportChatRepository.Listener {

    companion object {
        val TAG = ClassNames.tagOf(SupportRoomViewModel::class)

        private val instanceHolder = lazy { SupportRoomViewModel() }
        fun get() =
            instanceHolder.value
    }

    init {
        // The listener is registered at construction, so messages delivered before supportRoomId
        // is set are ignored.
        SupportChatRepository.listeners.add(this)
    }

    private val userId = CoreServices.account().userId
    lateinit var supportRoomId: String
    val lastMessageId = MutableLiveData<String>()

    /** The last loaded page of the support room's messages, newest first. */
    val messages = MutableLiveData<List<ChatMessage>>()

    val loading = AtomicBoolean()

    override fun onMessagesReceived(messages: List<ChatMessage>) {
        if (!::supportRoomId.isInitialized) return
        val lastMessage = messages.find {
            it.roomId() == supportRoomId
        }
        // find returns the first message for this room, so only that message's id is compared with
        // lastMessageId.
        if (null != lastMessage && lastMessage.id() != lastMessageId.value) {
            loadMessages()
        }
    }

    fun loadMessages() {
        // Only one fetch runs at a time: the call returns early unless it switches loading from
        // false to true, and nothing in this method sets it back.
        if (!loading.compareAndSet(false, true)) return

        addDisposable(
            SingleMap(SupportChatRepository.fetchMessages(10, supportRoomId, 0), q2_2(this, 4))
                .subscribeOn(AppSchedulers.background)
                .subscribe(MessagesConsumer(this, 8), u2_2(this, 4))
        )
    }

    override fun onCleared() {
        super.onCleared()
        SupportChatRepository.listeners.remove(this)
    }
}
