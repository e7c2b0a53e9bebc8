package com.quavenor.core.data.config

import java.net.URI
import java.util.Locale

/**
 * The addresses of the app's server: the API base URL (ending in "/") that HTTP calls are made
 * against, and the bus's WebSocket address.
 */
class ApiConfig(
    @get:JvmName("baseUrlValue")
    val baseUrl: String,
    val busUrl: String = baseUrl.replaceFirst("http", "ws") + "echo/websocket"
) {
    fun baseUrl(): String = baseUrl

    fun getBaseUrl(): String = baseUrl

    fun apiUrl(): String = baseUrl

    fun baseApiUrl(): String = baseUrl

    /** The scheme and host of the API, without a path: "https://host/". */
    fun apiHost(): String = URI(baseUrl).let { uri -> "${uri.scheme}://${uri.authority}/" }

    /** The API's host name. */
    fun host(): String = URI(baseUrl).host ?: ""

    fun domain(): String = host()

    /** The identity-check service's base URL: the API's. */
    fun kycBaseUrl(): String = baseUrl

    /** The analytics events service's base URL: the API's. */
    fun eventsBaseUrl(): String = baseUrl

    fun languageCode(): String = Locale.getDefault().language

    override fun toString(): String = "ApiConfig(baseUrl=$baseUrl, busUrl=$busUrl)"
}
