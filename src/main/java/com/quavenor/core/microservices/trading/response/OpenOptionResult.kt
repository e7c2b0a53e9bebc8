/*
 * Holds the "id" of an opened option, or null when none is given.
 */
package com.quavenor.core.microservices.trading.response

import com.google.gson.annotations.SerializedName

data class OpenOptionResult(
    @SerializedName("id")
    val id: Long? = null,
)
