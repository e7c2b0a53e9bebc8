package com.quavenor.core.microservices.videoeducation.response

import android.os.Parcelable
import com.quavenor.core.CoreServices
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Носитель ссылки на видео материал.
 *
 * @property format   Формат файла.
 * @property duration Длительность.
 * @property video    Ссылка на видео.
 * @property locale   Локаль.
 * @property platform Платформа.
 * @property videoUrl Полная ссылка на видео.
 */
@Parcelize
data class VideoLink(
    @SerializedName("format") private val format: String = "",
    @SerializedName("duration") val duration: Int = 0,
    @SerializedName("video") private val video: String = "",
    @SerializedName("locale") override val locale: String = "all_ALL",
    @SerializedName("platform") override val platform: String = "mobile"
) : Parcelable, LocalePlatformLink {

    /**
     * Resolved on every read and not stored, so Parcelize does not write it to the parcel; an
     * empty video still goes through resolveUrl.
     */
    val videoUrl: String
        get() = CoreServices.getUrlResolver().resolveUrl(video)
}
