package chathintrequests

import com.quavenor.depositchathint.data.requests.DepositChatHintResponse
import io.reactivex.Flowable

/** The server's chat hint events. */
interface DepositChatRequests {
    /** Each "chat-message-popup-triggered" event. */
    fun observePopupTriggered(): Flowable<DepositChatHintResponse>
}
