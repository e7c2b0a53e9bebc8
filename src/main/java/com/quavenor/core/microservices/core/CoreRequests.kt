package com.quavenor.core.microservices.core

import com.google.gson.JsonObject
import com.quavenor.core.CoreServices
import io.reactivex.Single

/** The core service's bus commands. */
object CoreRequests {
    /** The signed-in user's profile, as the server sends it. */
    @JvmStatic
    fun getProfile(): Single<JsonObject> =
        CoreServices.requests().create(JsonObject::class.java, "get-profile").exec()
}
