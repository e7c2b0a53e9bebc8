package chatdata

import com.google.gson.reflect.TypeToken
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.chat.response.ChatMessage
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The support chat's messages: a page of a room's messages (newest first), sending a text, and the
 * server's new-message events handed to [listeners] (followed from the first fetch on).
 */
object SupportChatRepository {

    interface Listener {
        fun onMessagesReceived(messages: List<ChatMessage>)
    }

    val listeners: MutableSet<Listener> = CopyOnWriteArraySet()

    private val MESSAGES_TYPE = object : TypeToken<List<ChatMessage>>() {}.type

    private var live: Disposable? = null

    /** [count] messages of [roomId] from [offset] (0 = the newest), newest first. */
    fun fetchMessages(count: Int, roomId: String, offset: Int): Single<List<ChatMessage>> {
        followNewMessages()
        return Single.defer {
            CoreServices.requests().createRequest<List<ChatMessage>>("get-chat-messages", MESSAGES_TYPE)
                .addParam(roomId, "room_id")
                .addParam(count, "count")
                .addParam(offset, "offset")
                .build()
        }
    }

    /** Sends [text] to [roomId]; the server answers with the message it stored. */
    fun sendMessage(roomId: String, text: String): Single<ChatMessage> = Single.defer {
        CoreServices.requests().createRequest(ChatMessage::class.java, "send-chat-message")
            .addParam(roomId, "room_id")
            .addParam(text, "text")
            .build()
    }

    @Synchronized
    private fun followNewMessages() {
        if (live?.isDisposed == false) return
        live = CoreServices.events().create(ChatMessage::class.java, "chat-message-created").build()
            .subscribe({ message -> listeners.forEach { it.onMessagesReceived(listOf(message)) } }, { live = null })
    }
}
