package com.quavenor.depositchathint.data.requests

import jsonmapping.JsonKey

/**
 * Both fields are nullable, so a payload missing either key still maps.
 */
data class DepositChatHintData(
    @JsonKey("popupType") val popupType: String?,
    @JsonKey("userId") val userId: String?
)
