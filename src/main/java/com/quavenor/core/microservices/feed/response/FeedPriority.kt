package com.quavenor.core.microservices.feed.response

import com.google.gson.annotations.SerializedName

/** How prominently a feed card is shown. */
enum class FeedPriority {
    @SerializedName("low") LOW,
    @SerializedName("normal") NORMAL,
    @SerializedName("high") HIGH
}
