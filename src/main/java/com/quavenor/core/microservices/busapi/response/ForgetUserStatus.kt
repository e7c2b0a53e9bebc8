package com.quavenor.core.microservices.busapi.response

import com.google.gson.annotations.SerializedName

/** State of the user's request to delete the account (forget user data). */
enum class ForgetUserStatus(val serverValue: String) {
    @SerializedName("waiting") WAITING("waiting"),
    @SerializedName("processing") PROCESSING("processing"),
    @SerializedName("canceled") CANCELED("canceled"),
    @SerializedName("done") DONE("done"),
    UNKNOWN("_unknown")
}
