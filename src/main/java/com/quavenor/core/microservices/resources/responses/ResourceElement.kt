package com.quavenor.core.microservices.resources.responses

import java.util.Collections

import serialization.JsonName

data class ResourceElement(
    @JsonName("id")
    val id: String,
    @JsonName("type")
    val type: String,
    @JsonName("tags")
    val tags: List<String>,
    @JsonName("data")
    val data: List<ResourceData>,
    @JsonName("updated_at")
    val updatedAt: Long
) {
    /**
     * No-arg constructor gives blank id and type, empty tags and data, and updatedAt 0.
     */
    constructor() : this("", "", Collections.emptyList(), Collections.emptyList(), 0L)

    companion object
}
