/*
 * Lazily builds one named profile stream for the socket layer. Each subscription first fetches the
 * profile, then follows "profile-changed" events from the bus. Raw JSON goes to onNext before it
 * is mapped to an Account. Errors are logged and reported, then the stream continues with a
 * fallback and repeats.
 */
package com.quavenor.core.manager

import com.google.gson.JsonObject
import com.quavenor.core.Account
import com.quavenor.core.CoreServices
import com.quavenor.core.Fallbacks
import com.quavenor.core.ext.fromJson
import com.quavenor.core.microservices.core.CoreRequests
import com.quavenor.core.microservices.core.response.ProfileResponse
import io.reactivex.Flowable

class ProfileProvider(onNext: (JsonObject) -> Unit) {
    val profileStreamSupplier = lazy {
        // Deferred, so each subscription asks the core graph current then (a graph installed
        // again brings new requests and a new bus).
        val profileStream = Flowable.defer {
            val profileRequest = CoreRequests.getProfile().toFlowable()
            val builder = CoreServices.getEventBus().eventBuilder(JsonObject::class.java, "profile-changed")
            builder.microservice("core-ws")
            builder.persistent = true
            // concat subscribes to the event stream only after the request completes.
            Flowable.concat(profileRequest, builder.build())
        }
            .doOnNext(onNext)
            .map { Account(fromJson(it, ProfileResponse::class.java)) }
            .doOnError {
                CoreServices.getCrashReporter().log("ProfileProvider error: " + it.message)
                CoreServices.getCrashReporter().report(it)
            }
            .onErrorResumeNext(Fallbacks.DEFAULT)
            .repeat()
        StreamSupplier.create(SocketManager, "Profile Stream", profileStream)
    }
}
