/*
 * Wraps the id of the rolled-over option, read from the rolled_over_option_id JSON key.
 */
package com.quavenor.core.microservices.binaryoptions.response

import com.google.gson.annotations.SerializedName

class RolloverResponse(
    @field:SerializedName("rolled_over_option_id")
    private val rolledOverOptionId: Long
)
