/*
 * Hands out the app's analytics by asking the wrapped provider on each request.
 */
package analytics

import com.quavenor.core.analytics.IQAnalytics
import javax.inject.Provider

/** The app's analytics, from [provider]. */
class AnalyticsFactory(private val provider: Provider<IQAnalytics>) : Provider<IQAnalytics> {
    override fun get(): IQAnalytics = provider.get()
}
