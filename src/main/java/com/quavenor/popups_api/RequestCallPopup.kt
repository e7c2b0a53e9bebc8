package com.quavenor.popups_api

import kotlinx.parcelize.Parcelize

/**
 * Popup for requesting a call.
 */
@Parcelize
data class RequestCallPopup(
    val sessionId: Long
) : LocalPopup()
