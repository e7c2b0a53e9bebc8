package com.quavenor.videoeducation.model

import com.quavenor.core.microservices.videoeducation.response.Category
import com.quavenor.core.microservices.videoeducation.response.Tag
import com.quavenor.core.microservices.videoeducation.response.Video

/** One video category with its videos and the tags found on them. */
data class CategoryCatalog(
    val category: Category,
    val videos: List<Video>,
    val tags: List<Tag>
) {
    val id: Long get() = category.id
}
