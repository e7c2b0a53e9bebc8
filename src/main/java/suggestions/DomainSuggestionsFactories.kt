/*
 * Two javax.inject providers for the email-domain suggestions: one wraps the core analytics in a
 * new analytics object on each get, and the other always hands back the repository's companion
 * object.
 */
package suggestions

import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.domain_suggestions.data.DomainSuggestionsAnalytics
import javax.inject.Provider

/** The email-domain suggestions' analytics, over the core's analytics. */
class DomainSuggestionsAnalyticsFactory(private val analytics: Provider<IQAnalytics>) : Provider<DomainSuggestionsAnalytics> {
    override fun get(): DomainSuggestionsAnalytics = DomainSuggestionsAnalytics.Impl(analytics.get())
}

/** The email-domain suggestions' source. */
class DomainSuggestionsRepositoryFactory : Provider<DomainSuggestionsRepository> {
    override fun get(): DomainSuggestionsRepository = DomainSuggestionsRepository
}
