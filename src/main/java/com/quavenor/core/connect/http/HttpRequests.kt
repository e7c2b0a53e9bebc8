package com.quavenor.core.connect.http

import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.Request

/** The app's HTTP calls under the name older code uses: [Http] with error mapping. */
object HttpRequests {
    @JvmField
    val jsonMediaType: MediaType = Http.defaultMediaType

    @JvmStatic
    fun newRequestBuilder(): Request.Builder = Http.newRequestBuilder()

    /** Runs the request, reads the body with [handler] and maps failures with [errorMapper]. */
    @JvmStatic
    fun <T> execute(builder: Request.Builder, handler: (String) -> T, errorMapper: (Throwable) -> Throwable): Single<T> =
        Http.execute(builder, handler, errorMapper)
}
