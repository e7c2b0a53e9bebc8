package com.quavenor.core.microservices.popupserver.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * How the app handles a server popup: with [defaultHandlerEvents] the app's default close handling
 * applies, so the user may dismiss it.
 */
@Parcelize
data class PopupSettings(
    @SerializedName("default_handler_events") val defaultHandlerEvents: Boolean = true
) : Parcelable
