/*
 * Wraps the list of Active entries read from the "actives" key.
 */
package com.quavenor.core.microservices.configuration.response

import com.google.gson.annotations.SerializedName

data class ActivesResponse(
    @SerializedName("actives")
    val actives: List<Active>
)
