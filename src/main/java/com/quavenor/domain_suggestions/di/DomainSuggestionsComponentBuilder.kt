package com.quavenor.domain_suggestions.di

import le.CoreDependencies

/** Collects what the email-domain suggestions' component is built from. */
internal class DomainSuggestionsComponentBuilder : DomainSuggestionsComponent.Builder {
    lateinit var coreDependencies: CoreDependencies
}
