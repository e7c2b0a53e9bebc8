package com.quavenor.core.microservices.chat.response

import h6.b_2

/**
 * No defaults here, unlike ChatDataResponse; error text uses key "errorMessage".
 */
class ChatListResponse<Data>(
    @b_2("isSuccessful")
    val isSuccessful: Boolean,
    @b_2("errorMessage")
    val errorMessage: String?,
    @b_2("data")
    val data: List<Data>
)
