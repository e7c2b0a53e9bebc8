package com.quavenor.service.websocket.request

import calculator.CalculatorUseCase
import calculator.CalculatorUseCaseImpl
import com.google.gson.l

open class RequestHandler {

    /**
     * Volatile, so a write on one thread is seen by reads on other threads.
     */
    @Volatile
    var requestId: String? = null

    val createdAt = System.currentTimeMillis()

    open fun getRequestName(): String? {
        return null
    }

    open fun getRequestTask(): l? {
        return null
    }

    final override fun toString(): String {
        return "RequestHandler{requestId='null', requestTask=null, requestTimeout=15000}"
    }

    companion object {
        /**
         * Builds a new instance on every call.
         */
        fun factoryRequest(apiName: String): CalculatorUseCase = CalculatorUseCaseImpl(apiName)
    }

    open fun getMethodName(): String = ""
}
