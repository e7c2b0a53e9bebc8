package com.quavenor.core.microservices.videoeducation.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * An education video: title and description, preview image, its links per format and locale, the
 * categories and tags it belongs to, ordering priority, creation time and whether the user has yet
 * to watch it ([isNew]).
 */
@Parcelize
data class Video(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("title") val title: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("image") val image: String? = null,
    @SerializedName("links") val links: List<VideoLink> = emptyList(),
    @SerializedName("categories") val categories: List<Category> = emptyList(),
    @SerializedName("tags") val tags: List<Tag> = emptyList(),
    @SerializedName("priority") val priority: Int = 0,
    @SerializedName("created_at") val createdAt: Long = 0L,
    @SerializedName("is_new") val isNew: Boolean = false
) : Parcelable {
    companion object {
        /** The same video, marked as watched. */
        @JvmStatic
        fun markWatched(video: Video): Video = video.copy(isNew = false)
    }
}
