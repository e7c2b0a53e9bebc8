package com.quavenor.domain_suggestions.data

import com.quavenor.core.analytics.IQAnalytics

/** The email-domain suggestions' analytics; the view model tracks nothing through it yet. */
interface DomainSuggestionsAnalytics {

    class Impl(val analytics: IQAnalytics) : DomainSuggestionsAnalytics
}
