package com.quavenor.core.connect.http

import io.reactivex.Single
import okhttp3.Request

/** The error policy of app HTTP calls: failures are mapped by [RequestErrorMapper]. */
object HttpResponseHandler : (Throwable) -> Throwable by RequestErrorMapper

/** Runs the request like [Http.execute] and maps its failures with [errorMapper]. */
fun <T> Http.execute(builder: Request.Builder, mapper: (String) -> T, errorMapper: (Throwable) -> Throwable): Single<T> =
    execute(builder, mapper).onErrorResumeNext { error: Throwable -> Single.error(errorMapper(error)) }
