/*
 * A resource entry with tags, data variants and an update timestamp, read by Gson.
 */
package com.quavenor.core.microservices.resources.responses

import java.util.Collections

import com.google.gson.annotations.SerializedName

data class ResourceElement(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("tags")
    val tags: List<String>,
    @SerializedName("data")
    val data: List<ResourceData>,
    @SerializedName("updated_at")
    val updatedAt: Long
) {
    /**
     * Gson uses a no-arg constructor when one exists, so fields missing from the JSON keep these
     * empty defaults instead of becoming null.
     */
    constructor() : this("", "", Collections.emptyList(), Collections.emptyList(), 0L)

    companion object
}
