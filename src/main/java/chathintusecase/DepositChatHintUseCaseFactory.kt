package chathintusecase

import chathintanalytics.DepositChatHintAnalytics
import chathintrequests.DepositChatRequests
import com.quavenor.depositchathint.ui.navigation.DepositChatHintRouter
import javax.inject.Provider

/** What the chat hint screen uses: the hint triggers, its navigations and its analytics. */
class DepositChatHintUseCase(
    val requests: DepositChatRequests,
    val router: DepositChatHintRouter,
    val analytics: DepositChatHintAnalytics
)

/** Makes the chat hint use case from the providers of its parts. */
class DepositChatHintUseCaseFactory(
    private val requests: Provider<DepositChatRequests>,
    private val router: Provider<DepositChatHintRouter>,
    val analyticsFactory: Provider<DepositChatHintAnalytics>
) : Provider<DepositChatHintUseCase> {
    override fun get(): DepositChatHintUseCase =
        DepositChatHintUseCase(requests.get(), router.get(), analyticsFactory.get())
}
