package com.quavenor.core.connect.http

/** The mapper of HTTP answers read as text: the body itself. */
object ResponseHandler : (String) -> String {
    override fun invoke(body: String): String = body
}
