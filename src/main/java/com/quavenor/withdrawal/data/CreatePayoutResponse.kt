package com.quavenor.withdrawal.data

import h6.b_2

data class CreatePayoutResponse(
    @b_2("id") val id: Long,
    @b_2("status") private val status: Int
) {
    /**
     * Only a status of exactly 200 counts as success; any other code is treated as failure.
     */
    val isSuccess get() = status == 200
}
