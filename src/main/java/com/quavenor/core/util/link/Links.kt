/*
 * Builds app URLs. A shared, lazily created LinksBuilderImpl supplies the base URL, while quote
 * and generic links fill string resource templates that include the language path segment.
 */
package com.quavenor.core.util.link

import android.content.Context
import androidx.annotation.StringRes
import com.quavenor.R
import com.quavenor.core.util.TimeFormatter
import ob.AppConfig
import links.LinksBuilder
import links.LinksBuilderImpl

/**
 * Created on the first call to getLinks or getBaseUrl and shared after that.
 */
private val linksBuilder = lazy { LinksBuilderImpl() }

// Language path segment with a trailing slash, or an empty string when no language is set
private fun getLocale(context: Context) = context.getString(R.string.link_language_key).let { "${if (it.isNotEmpty()) "$it/" else ""}" }

/**
 * The template gets, in order, the session platform, the language segment, the number as text and
 * the formatted timestamp.
 */
fun buildQuoteLink(context: Context, number: Int, timestamp: Long): String = context.getString(
    R.string.quote_link_n1_n2_n3_n4,
    AppConfig.session.platform(),
    getLocale(context),
    number.toString(),
    TimeFormatter.formatter.format(timestamp)
)

fun getBaseUrl(): String {
    return getLinks().build().baseUrl
}

fun getLinks(): LinksBuilder = linksBuilder.value

fun buildLink(context: Context, @StringRes linkRes: Int, endpoint: String): String {
    // The endpoint fills the first placeholder and the language segment fills the second.
    return context.getString(linkRes, endpoint, getLocale(context))
}
