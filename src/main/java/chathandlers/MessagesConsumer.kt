package chathandlers

import com.quavenor.chat.viewmodel.SupportRoomViewModel
import com.quavenor.core.microservices.chat.response.ChatMessage
import io.reactivex.functions.Consumer

/**
 * A loaded page of the support room's messages: becomes the room's messages and ends the load.
 * [which] stands where the compiled code passed the number of its merged lambda.
 */
internal class MessagesConsumer(private val viewModel: SupportRoomViewModel, private val which: Int) : Consumer<List<ChatMessage>> {
    override fun accept(messages: List<ChatMessage>) {
        viewModel.messages.postValue(messages)
        viewModel.loading.set(false)
    }
}
