package com.quavenor.core.microservices.feed

/** Which picture of a feed card: the small thumbnail or the original image. */
enum class MediaType {
    THUMBNAIL,
    ORIGINAL
}
