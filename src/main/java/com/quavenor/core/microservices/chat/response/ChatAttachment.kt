/*
 * An attachment record from chat responses. Only id is non-nullable; privacy, path, thumbnail and
 * file name are nullable and default to null.
 */
package com.quavenor.core.microservices.chat.response

import com.google.gson.annotations.SerializedName

data class ChatAttachment(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("is_private")
    val isPrivate: Boolean? = null,
    @SerializedName("path")
    val path: String? = null,
    @SerializedName("thumbnail")
    val thumbnail: String? = null,
    @SerializedName("file_name")
    val fileName: String? = null
) {

    /**
     * Only null counts as no thumbnail, so an empty thumbnail string still returns true.
     */
    fun hasThumbnail(): Boolean = thumbnail != null
}
