package com.quavenor.core.microservices.videoeducation.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A tag videos can be filtered by. */
@Parcelize
data class Tag(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("title") val title: String = ""
) : Parcelable
