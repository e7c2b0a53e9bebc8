package com.quavenor.domain_suggestions.data.microservices

import h6.b_2

/**
 * Gson fills this from the email-domains response body.
 */
class DomainSuggestionsResponse(@b_2("domains") val domains: List<String>)
