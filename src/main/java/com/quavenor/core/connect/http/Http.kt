package com.quavenor.core.connect.http

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * The app's HTTP client. Every call shares one cookie store ([HttpSession]), so the session id the
 * server sets at sign-in goes with later calls and with the bus's WebSocket upgrade.
 */
object Http {
    @JvmField
    val defaultMediaType: MediaType = "application/json; charset=utf-8".toMediaType()

    @JvmField
    val DEFAULT_MEDIA_TYPE: MediaType = defaultMediaType

    /** Builder of the shared client; the Application may replace it before the first call. */
    @Volatile
    var clientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()

    private val sharedClient: OkHttpClient by lazy {
        clientBuilder.cookieJar(HttpSession).build()
    }

    /** The client for file uploads: the shared one with longer timeouts. */
    @JvmStatic
    val uploadClient: OkHttpClient by lazy {
        client().newBuilder().writeTimeout(2, TimeUnit.MINUTES).readTimeout(2, TimeUnit.MINUTES).build()
    }

    /** The client plain calls go through. */
    @JvmField
    val DEFAULT: Http = this

    @JvmStatic
    fun client(): OkHttpClient = sharedClient

    /** The session id of the signed-in user, or null when there is none. */
    @JvmStatic
    fun ssid(): String? = HttpSession.getSessionId()

    @JvmStatic
    fun newRequestBuilder(): Request.Builder = prepare(Request.Builder())

    @JvmStatic
    fun newRequestBuilder(builder: Request.Builder): Request.Builder = prepare(builder)

    /** Adds the headers every app call carries. */
    @JvmStatic
    fun prepare(builder: Request.Builder): Request.Builder = builder.header("Accept", "application/json")

    /**
     * Runs the request on the io scheduler and maps the body text with [mapper]; an answer outside
     * 2xx fails with [HttpException].
     */
    @JvmStatic
    fun <T> execute(builder: Request.Builder, mapper: (String) -> T, client: OkHttpClient = client()): Single<T> =
        Single.fromCallable {
            client.newCall(builder.build()).execute().use { response ->
                val body = response.body?.string().orEmpty()
                if (!response.isSuccessful) throw HttpException(response.code, body)
                mapper(body)
            }
        }.subscribeOn(Schedulers.io())

    @JvmStatic
    fun <T> execute(builder: Request.Builder, mapper: (String) -> T, defaults: Http): Single<T> =
        execute(builder, mapper, defaults.client())

    /** Reports how much of an upload was written. */
    fun interface ProgressListener {
        fun onProgress(bytesWritten: Long, contentLength: Long)
    }
}

/** A mapper for answers whose body is not needed. */
@JvmField
val unitParser: (String) -> Unit = { }
