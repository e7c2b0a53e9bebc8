package com.quavenor.popups_api

import android.graphics.Rect
import com.quavenor.analytics.AnalyticsData
import kotlinx.parcelize.Parcelize

/**
 * Parameters for promo video popup.
 */
@Parcelize
data class PromoVideoPopup(
    val path: String,
    val revealRect: Rect?,
    val allowMediaController: Boolean,
    val eventData: AnalyticsData?
) : LocalPopup()
