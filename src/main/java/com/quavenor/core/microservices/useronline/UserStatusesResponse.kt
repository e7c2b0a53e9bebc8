/*
 * Gson-mapped response that exposes the list of user availability entries read from the "statuses"
 * key.
 */
package com.quavenor.core.microservices.useronline

import com.quavenor.core.microservices.useronline.response.UserAvailability
import com.google.gson.annotations.SerializedName

data class UserStatusesResponse(
    @SerializedName("statuses") private val statuses: List<UserAvailability>
) {
    fun getStatuses() = statuses
}
