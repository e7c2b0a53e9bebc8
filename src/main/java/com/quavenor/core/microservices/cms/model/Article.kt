package com.quavenor.core.microservices.cms.model

import com.google.gson.annotations.SerializedName

/** A CMS article: title, HTML body, preview image and publication time (ms). */
data class Article(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("title") val title: String = "",
    @SerializedName("content") val content: String = "",
    @SerializedName("image") val image: String? = null,
    @SerializedName("published_at") val publishedAt: Long = 0L
)
