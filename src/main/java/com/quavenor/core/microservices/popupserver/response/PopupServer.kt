package com.quavenor.core.microservices.popupserver.response

import com.google.gson.annotations.SerializedName

/** Answer to get-popups: the popups waiting for the user. */
data class PopupServer(
    @SerializedName("popups") val popups: List<PopupResponse> = emptyList()
)
