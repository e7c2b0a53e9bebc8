/*
 * Lists the avatar status strings Gson maps to constants.
 */
package com.quavenor.core.microservices.avatar

import com.google.gson.annotations.SerializedName

enum class Status {
    @SerializedName("ok")
    ok,

    @SerializedName("created")
    created,

    /**
     * Snake-case wire names become camelCase constants, for example "crop_processing" becomes
     * cropProcessing.
     */
    @SerializedName("crop_processing")
    cropProcessing,

    @SerializedName("moderate_processing")
    moderateProcessing,

    @SerializedName("reject")
    reject
}
