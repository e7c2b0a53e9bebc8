package com.quavenor.core.connect.http

/** The mapper of HTTP answers whose body is not needed. */
object EmptyResponseParser : (String) -> Unit {
    override fun invoke(body: String) = Unit
}
