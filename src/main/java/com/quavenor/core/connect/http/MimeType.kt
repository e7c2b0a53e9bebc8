package com.quavenor.core.connect.http

/** Content types of the files the app sends and fetches. */
enum class MimeType(val value: String) {
    PDF("application/pdf"),
    PNG("image/png"),
    JPEG("image/jpeg")
}
