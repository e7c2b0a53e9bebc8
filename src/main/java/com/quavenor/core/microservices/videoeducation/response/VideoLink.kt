package com.quavenor.core.microservices.videoeducation.response

import android.os.Parcelable
import com.quavenor.core.CoreServices
import h6.b_2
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
    @b_2("format") private val format: String = "",
    @b_2("duration") val duration: Int = 0,
    @b_2("video") private val video: String = "",
    @b_2("locale") override val locale: String = "all_ALL",
    @b_2("platform") override val platform: String = "mobile"
) : Parcelable, LocalePlatformLink {

    /**
     * Resolved on every read and not stored, so Parcelize does not write it to the parcel; an
     * empty video still goes through resolveUrl.
     */
    val videoUrl: String
        get() = CoreServices.getUrlResolver().resolveUrl(video)
}
