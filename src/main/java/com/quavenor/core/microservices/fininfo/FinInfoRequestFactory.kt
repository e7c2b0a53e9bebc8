/*
 * Sends a GraphQL query as an HTTP GET to the configured base URL's "api/graphql" endpoint and
 * parses the JSON reply into a class the caller names, as an RxJava Single. The companion object
 * implements the interface, so callers call FinInfoRequestFactory.makeRequest directly, which
 * builds the URL through makeUrl and then hands the request to Http.execute.
 */
package com.quavenor.core.microservices.fininfo

import android.net.Uri
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.http.Http
import com.quavenor.core.connect.http.JsonParser
import io.reactivex.Single
import network.UrlResolver

interface FinInfoRequestFactory {

    companion object : FinInfoRequestFactory {

        private fun makeUrl(query: String): String {
            // The multi-line GraphQL query is collapsed into a single line
            val sb = StringBuilder()
            // Each line is trimmed and followed by one space, so "{\n  a\n}" becomes "{ a } ",
            // which keeps the query parameter short.
            for (line in query.lineSequence()) {
                sb.append(line.trim()).append(" ")
            }
            return Uri.Builder()
                .encodedPath(UrlResolver.resolve(CoreServices.getConfig().getBaseUrl(), "api/graphql"))
                .appendQueryParameter("query", sb.toString())
                .build()
                .toString()
        }

        fun <T> makeRequest(query: String, response: Class<T>): Single<T> {
            return Http.newRequestBuilder()
                .url(makeUrl(query))
                .get()
                .let { req -> Http.execute(req, { JsonParser.parse(it, response) }) }
        }
    }
}
