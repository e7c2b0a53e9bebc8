/*
 * Posts a ready-made JSON batch of events to the events service and returns the response body as
 * is, since the mapper passes the string through.
 */
package com.quavenor.core.microservices.event


import com.quavenor.core.connect.http.Http

import ob.AppConfig

import io.reactivex.Single
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Stateless; the events base URL is read from AppConfig on each call rather than cached.
 */
object EventRequests {

    /**
     * Sends a bulk of events.
     *
     * @param jsonMessage - batch of events as JSON.
     */
    @JvmStatic
    fun sendEvent(jsonMessage: String): Single<String> = Http.execute(
        Http.newRequestBuilder(Request.Builder())
            .addHeader("X-Action", "bulk")
            .url("${AppConfig.instance().eventsBaseUrl()}api/v1/events")
            .post(jsonMessage.toRequestBody(Http.defaultMediaType)),
        mapper = { it }
    )
}
