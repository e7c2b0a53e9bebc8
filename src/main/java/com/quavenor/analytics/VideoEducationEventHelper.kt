package com.quavenor.analytics

import com.quavenor.core.microservices.videoeducation.response.Category
import com.quavenor.core.microservices.videoeducation.response.Tag

/** The ids video-tutorial events carry for a video's sections (categories) and tags. */
object VideoEducationEventHelper {
    @JvmStatic
    fun categoryId(category: Category): Long = category.id

    @JvmStatic
    fun tagId(tag: Tag): Long = tag.id
}
