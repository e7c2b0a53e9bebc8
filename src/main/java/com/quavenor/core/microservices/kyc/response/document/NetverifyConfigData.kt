/*
 * Parcelable Gson model carrying the token, secret and callback strings from a JSON reply, so the
 * three values can travel together in an Android Intent or Bundle.
 */
package com.quavenor.core.microservices.kyc.response.document

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class NetverifyConfigData (

    @SerializedName("token")
    val token: String,

    @SerializedName("secret")
    val secret: String,

    @SerializedName("callback")
    val callback: String

) : Parcelable
