package com.quavenor.core.microservices.binaryoptions.response

import h6.b_2

/**
 * Not Parcelable, unlike RolloverItem and RolloverParams.
 */
class RolloverResponse(
    @field:b_2("rolled_over_option_id")
    private val rolledOverOptionId: Long
)
