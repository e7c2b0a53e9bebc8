package com.quavenor.core.microservices.useronline

import com.quavenor.core.microservices.useronline.response.UserAvailability
import h6.b_2

data class UserStatusesResponse(
    @b_2("statuses") private val statuses: List<UserAvailability>
) {
    /**
     * Returns the private list itself, so callers share the same instance.
     */
    fun getStatuses() = statuses
}
