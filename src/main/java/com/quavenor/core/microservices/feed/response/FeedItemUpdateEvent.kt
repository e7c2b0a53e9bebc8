/*
 * Gson model of an update carrying one document's new rating and view count for a user; missing
 * fields default to zero.
 */
package com.quavenor.core.microservices.feed.response

import com.google.gson.annotations.SerializedName

data class FeedItemUpdateEvent(
    @SerializedName("document_id")
    val id: Int = 0,
    @SerializedName("user_id")
    val userId: Long = 0L,
    @SerializedName("rating")
    val rating: Int = 0,
    @SerializedName("views")
    val views: Int = 0,
)
