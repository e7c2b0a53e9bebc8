package androidx.compose.foundation.text

import com.quavenor.chat.viewmodel.SupportRoomViewModel
import com.quavenor.core.microservices.chat.response.ChatMessage
import io.reactivex.functions.Function

/**
 * A loaded page of the support room (newest first): its newest message becomes the room's last
 * known one. [which] stands where the compiled code passed the number of its merged lambda.
 */
internal class q2_2(private val viewModel: SupportRoomViewModel, private val which: Int) : Function<List<ChatMessage>, List<ChatMessage>> {
    override fun apply(messages: List<ChatMessage>): List<ChatMessage> {
        messages.firstOrNull()?.let { viewModel.lastMessageId.postValue(it.id()) }
        return messages
    }
}
