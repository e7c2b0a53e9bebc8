/*
 * Holds the state for autocompleting the domain part of an email field. When the
 * "email-autocomplete" feature is on, construction starts a background request for the domain list
 * and keeps the result in memory. updateSuggestions filters that list against the typed text and
 * publishes the matches and their visibility through LiveData.
 */
package com.quavenor.domain_suggestions.ui

import android.util.Log
import androidx.lifecycle.MutableLiveData
import viewmodel.BaseViewModel
import com.google.gson.Gson
import com.quavenor.core.connect.http.Http
import com.quavenor.core.coreConfig
import com.quavenor.domain_suggestions.data.DomainSuggestionsAnalytics
import com.quavenor.domain_suggestions.data.microservices.DomainSuggestionsResponse
import features.FeaturesProvider
import di.AppSchedulers
import extensions.tagOf
import io.reactivex.rxkotlin.subscribeBy
import okhttp3.Request
import suggestions.DomainSuggestion
import suggestions.DomainSuggestionsRepository

class DomainSuggestionsViewModel(features: FeaturesProvider, private val analytics: DomainSuggestionsAnalytics, repository: DomainSuggestionsRepository) : BaseViewModel(0) {

    companion object {
        val TAG = tagOf(DomainSuggestionsViewModel::class)
        private val SEPARATORS = listOf(' ', '+', ',')
    }

    /**
     * Set on the UI scheduler by the success callback, and stays empty if the feature is off, the
     * request fails or no response has arrived yet.
     */
    private var domains: List<DomainSuggestion> = listOf()

    val emailAutocompleteEnabled: MutableLiveData<Boolean>
    val domainSuggestions = MutableLiveData<List<DomainSuggestion>>()
    val suggestionsVisible = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<Pair<String, Int>>()

    init {
        val enabled = features.isEnabled("email-autocomplete")
        emailAutocompleteEnabled = MutableLiveData(enabled)
        if (enabled) {
            val url = coreConfig().baseUrl + "api/v4/email-domains"
            val builder = Request.Builder().url(url).get()
            // The response body is parsed by Gson, and each domain string is wrapped in a
            // DomainSuggestion.
            val domainsRequest = Http.execute(builder, { body ->
                Gson().fromJson(body, DomainSuggestionsResponse::class.java)
            }).map { response -> response.domains.map { domain -> DomainSuggestion(domain) } }
            addDisposable(
                domainsRequest
                    .subscribeOn(AppSchedulers.bg)
                    .observeOn(AppSchedulers.ui)
                    .subscribeBy(
                        onError = { error ->
                            Log.e(TAG, "Failed to load email domains", error)
                        },
                        onSuccess = { innerDomains ->
                            domains = innerDomains
                        }
                    )
            )
        }
    }

    fun updateSuggestions(enteredEmail: String, hasFocus: Boolean, isEnabled: Boolean) {
        // Hidden unless the field is focused and enabled, and the text is non-blank and does not
        // start with '@'.
        var isVisible = hasFocus && isEnabled && enteredEmail.isNotBlank() && enteredEmail[0] != '@'
        if (isVisible) {
            // Takes the text after the first '@', or an empty string when there is none. For
            // example, "ann@gm" gives the search "@gm", and "ann" gives "@", which matches every
            // domain beginning with '@'.
            val currentEmail = enteredEmail.substringAfter('@', "")
            val search = "@$currentEmail"
            // Domains that extend what was typed after '@', without the exact match
            val suggestions: List<DomainSuggestion> =
                domains
                    .filter { element -> element.domain.startsWith(search, true) && element.domain != search }
                    .take(10)
            domainSuggestions.value = suggestions
            isVisible = suggestions.isNotEmpty()
        }
        // When hidden, domainSuggestions keeps its last value, and only the visibility changes.
        suggestionsVisible.value = isVisible
    }
}
