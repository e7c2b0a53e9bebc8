package com.quavenor.core.microservices.feed

/**
 * Content with a preview picture that the image loader fetches and caches. The loader marks the
 * content invalid when its picture cannot be loaded.
 */
interface Previewable {
    fun isContentValid(): Boolean

    fun setContentInvalid()

    /** Cache key of the picture of the given kind, or null when there is none. */
    fun getKeyBase(type: MediaType): String?

    fun originalPreviewUrl(): String?

    fun thumbnailPreviewUrl(): String?
}
