package com.quavenor.core.microservices.chat.response

import h6.b_2

data class ChatAttachment(
    @b_2("id")
    val id: String = "",
    @b_2("is_private")
    val isPrivate: Boolean? = null,
    @b_2("path")
    val path: String? = null,
    @b_2("thumbnail")
    val thumbnail: String? = null,
    @b_2("file_name")
    val fileName: String? = null
) {

    /**
     * True for any non-null thumbnail, even an empty string.
     */
    fun hasThumbnail(): Boolean = thumbnail != null
}
