package com.quavenor.core.microservices.feed.response

import h6.b_2

/**
 * All parameters have defaults, so a missing field stays zero.
 */
data class FeedItemUpdateEvent(
    @b_2("document_id")
    val id: Int = 0,
    @b_2("user_id")
    val userId: Long = 0L,
    @b_2("rating")
    val rating: Int = 0,
    @b_2("views")
    val views: Int = 0,
)
