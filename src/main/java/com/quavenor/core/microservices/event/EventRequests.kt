package com.quavenor.core.microservices.event

import b00.p_2

import com.quavenor.core.connect.http.Http

import ob.AppConfig

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object EventRequests {

    /**
     * Sends a bulk of events.
     *
     * @param jsonMessage - batch of events as JSON.
     */
    @JvmStatic
    fun sendEvent(jsonMessage: String): p_2<String> = Http.execute(
        Http.newRequestBuilder(Request.Builder())
            .addHeader("X-Action", "bulk")
            .url("${AppConfig.instance().eventsBaseUrl()}api/v1/events")
            .post(jsonMessage.toRequestBody(Http.defaultMediaType)),
        mapper = { it }
    )
}
