package com.quavenor.core.microservices.videoeducation.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A video-education category. */
@Parcelize
data class Category(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("title") val title: String = "",
    @SerializedName("image") val image: String? = null
) : Parcelable {
    /** True when [video] is listed under this category. */
    fun contains(video: Video): Boolean = video.categories.any { it.id == id }
}
