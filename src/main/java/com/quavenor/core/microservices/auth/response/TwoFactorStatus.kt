/*
 * Carries the overall "status" flag plus the per-method TwoFactorMethod entries listed under
 * "methods".
 */
package com.quavenor.core.microservices.auth.response

import com.quavenor.core.util.ApiResponse
import com.google.gson.annotations.SerializedName

@ApiResponse
class TwoFactorStatus(
    @SerializedName("status") val status: Boolean,
    @SerializedName("methods") val methods: List<TwoFactorMethod>
)
