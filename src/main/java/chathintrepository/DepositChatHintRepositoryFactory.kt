package chathintrepository

import chathintrequests.DepositChatRequests
import com.quavenor.depositchathint.data.requests.DepositChatHintResponse
import io.reactivex.Flowable
import javax.inject.Provider

/** Where the chat hint's triggers come from: the server's popup-triggered events. */
class DepositChatHintRepository(private val requests: DepositChatRequests) {

    /** Each trigger to show the chat hint. */
    fun observeHints(): Flowable<DepositChatHintResponse> = requests.observePopupTriggered()
}

/** Makes the chat hint repository over the requests of [requests]. */
class DepositChatHintRepositoryFactory(private val requests: Provider<DepositChatRequests>) :
    Provider<DepositChatHintRepository> {
    override fun get(): DepositChatHintRepository = DepositChatHintRepository(requests.get())
}
