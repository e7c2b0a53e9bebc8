package com.quavenor.core.microservices.chat.response.vip

import h6.b_2

/** Answer to get-client-manager-contact-info: the manager, or null when the user has none. */
data class ManagerContactInfoResponse(
    @b_2("manager") val manager: ManagerContactInfo? = null
)
