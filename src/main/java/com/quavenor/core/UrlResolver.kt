package com.quavenor.core

import com.quavenor.core.data.config.ApiConfig

/** Makes the server's relative links full URLs against the API address. */
class UrlResolver(private val config: () -> ApiConfig) {
    fun resolveUrl(link: String): String = network.UrlResolver.resolve(config().baseUrl(), link)

    fun resolveImageUrl(link: String): String = resolveUrl(link)

    fun resolve(link: String): String = resolveUrl(link)
}
