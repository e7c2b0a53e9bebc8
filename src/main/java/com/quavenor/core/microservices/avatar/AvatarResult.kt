/*
 * Unwraps the Avatar found under the JSON "result" key.
 */
package com.quavenor.core.microservices.avatar

import com.google.gson.annotations.SerializedName

class AvatarResult(
    @SerializedName("result") val avatar: Avatar
)
