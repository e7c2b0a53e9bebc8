package com.quavenor.core.microservices.auth.response

import com.quavenor.core.util.ApiResponse
import h6.b_2

/**
 * Neither field has a default, so both must be given on construction.
 */
@ApiResponse
class TwoFactorMethod(
    @b_2("name") val name: VerifyMethod,
    @b_2("enabled") val enabled: Boolean
)
