package com.quavenor.core.microservices.videoeducation.response

/** A media link meant for one locale and one platform. */
interface LocalePlatformLink {
    val locale: String
    val platform: String
}
