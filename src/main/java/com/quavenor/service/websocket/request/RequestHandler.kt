/*
 * Defines the base request handler, whose name, task and method hooks default to null or an empty
 * string until a subclass overrides them; factoryRequest returns a new anonymous subclass that
 * supplies only the name.
 */
package com.quavenor.service.websocket.request

import com.google.gson.JsonObject

open class RequestHandler {

    /**
     * Volatile, so an id written on one thread is seen by other threads without locking.
     */
    @Volatile
    var requestId: String? = null

    /**
     * Wall-clock milliseconds, captured once when the handler is constructed.
     */
    val createdAt = System.currentTimeMillis()

    open fun getRequestName(): String? {
        return null
    }

    open fun getRequestTask(): JsonObject? {
        return null
    }

    final override fun toString(): String {
        return "RequestHandler{requestId='null', requestTask=null, requestTimeout=15000}"
    }

    companion object {
        /**
         * Builds a new handler for the named request on every call.
         */
        fun factoryRequest(apiName: String): RequestHandler = object : RequestHandler() {
            override fun getRequestName(): String = apiName
        }
    }

    open fun getMethodName(): String = ""
}
