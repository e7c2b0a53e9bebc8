/*
 * Pairs one VerifyMethod, read from the JSON "name" string such as "sms", with its "enabled" flag.
 */
package com.quavenor.core.microservices.auth.response

import com.quavenor.core.util.ApiResponse
import com.google.gson.annotations.SerializedName

@ApiResponse
class TwoFactorMethod(
    @SerializedName("name") val name: VerifyMethod,
    @SerializedName("enabled") val enabled: Boolean
)
