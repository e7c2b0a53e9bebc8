/*
 * Parcelable Gson model wrapping one config string, so it can be read from JSON and passed between
 * Android components.
 */
package com.quavenor.core.microservices.kyc.response.document

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class NetverifyConfig (

    @SerializedName("config")
    val config: String

) : Parcelable
