package chatfilter

import androidx.arch.core.util.Function
import com.quavenor.core.microservices.chat.response.ChatRoom

/** A chat room's name, as the rooms filter indexes it; the items are [ChatRoom]s. */
class RoomNameFunction<T> : Function<T, String> {
    override fun apply(input: T): String = (input as ChatRoom).getName()
}
