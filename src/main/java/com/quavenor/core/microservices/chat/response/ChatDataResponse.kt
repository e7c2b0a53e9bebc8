package com.quavenor.core.microservices.chat.response

import h6.b_2

/**
 * isSuccessful defaults to false; error text is read from key "error".
 */
class ChatDataResponse<Data>(
    @b_2("isSuccessful")
    val isSuccessful: Boolean = false,
    @b_2("error")
    val errorMessage: String? = null,
    @b_2("data")
    val data: Data
)
