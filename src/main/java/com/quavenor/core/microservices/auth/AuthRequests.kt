package com.quavenor.core.microservices.auth

import com.google.gson.JsonObject
import com.quavenor.core.CoreServices
import io.reactivex.Single

/** The auth service's bus commands. */
object AuthRequests {
    /**
     * A new auto-login token for the signed-in user; the value is empty when the service gives
     * none.
     */
    @JvmStatic
    fun generateAutoLoginToken(): Single<String> =
        CoreServices.requests().create(JsonObject::class.java, "generate-auto-login-token")
            .exec()
            .map { answer -> answer.get("token")?.takeIf { it.isJsonPrimitive }?.asString.orEmpty() }
}
