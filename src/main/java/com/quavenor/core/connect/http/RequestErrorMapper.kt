package com.quavenor.core.connect.http

import com.google.gson.JsonParser

/**
 * Turns a failed HTTP call into the error the app shows: an answer outside 2xx whose JSON body
 * carries a "message" becomes an [HttpException] with that message as its body; other failures
 * are kept as they are.
 */
object RequestErrorMapper : (Throwable) -> Throwable {
    override fun invoke(error: Throwable): Throwable {
        if (error !is HttpException) return error
        val message = try {
            JsonParser.parseString(error.body).takeIf { it.isJsonObject }?.asJsonObject?.get("message")
                ?.takeIf { it.isJsonPrimitive }?.asString
        } catch (e: RuntimeException) {
            null
        }
        return if (message == null) error else HttpException(error.code, message)
    }
}
