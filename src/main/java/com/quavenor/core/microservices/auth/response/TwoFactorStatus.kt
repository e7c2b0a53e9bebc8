package com.quavenor.core.microservices.auth.response

import com.quavenor.core.util.ApiResponse
import h6.b_2

/**
 * Each method has its own enabled flag, which is separate from status.
 */
@ApiResponse
class TwoFactorStatus(
    @b_2("status") val status: Boolean,
    @b_2("methods") val methods: List<TwoFactorMethod>
)
