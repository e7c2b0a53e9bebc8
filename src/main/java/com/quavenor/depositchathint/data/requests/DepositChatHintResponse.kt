package com.quavenor.depositchathint.data.requests

import jsonmapping.JsonKey

/**
 * user_id sits at the top level, separate from the userId inside data; either may be null.
 */
data class DepositChatHintResponse(
    @JsonKey("data") val data: DepositChatHintData?,
    @JsonKey("user_id") val userId: String?
)
