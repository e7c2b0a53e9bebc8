/*
 * Gson model for a JSON object whose "domains" field holds a string list.
 */
package com.quavenor.domain_suggestions.data.microservices

import com.google.gson.annotations.SerializedName

class DomainSuggestionsResponse(@SerializedName("domains") val domains: List<String>)
