package bindings

import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.low_balance_dialog.data.LowBalanceAnalytics
import com.quavenor.low_balance_dialog.data.LowBalanceAnalyticsImpl
import javax.inject.Provider

/** Makes the low balance popups' analytics over the app's analytics (the index names the binding). */
internal class SingleProviderFactory(
    private val analytics: Provider<CoreAnalytics>,
    @Suppress("unused") private val index: Int
) : Provider<LowBalanceAnalytics> {
    override fun get(): LowBalanceAnalytics = LowBalanceAnalyticsImpl(analytics.get())
}
