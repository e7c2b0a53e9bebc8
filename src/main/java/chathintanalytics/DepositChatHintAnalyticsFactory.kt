package chathintanalytics

import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.depositchathint.data.analytics.DepositChatHintAnalyticsImpl
import javax.inject.Provider

/** Makes the chat hint's analytics over the app's analytics. */
class DepositChatHintAnalyticsFactory(private val analytics: Provider<IQAnalytics>) :
    Provider<DepositChatHintAnalytics> {
    override fun get(): DepositChatHintAnalytics = DepositChatHintAnalyticsImpl(analytics.get())
}
