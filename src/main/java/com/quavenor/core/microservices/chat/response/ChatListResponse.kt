/*
 * The list form of the response envelope. No property has a default, and the error text is read
 * from the key errorMessage rather than error.
 */
package com.quavenor.core.microservices.chat.response

import com.google.gson.annotations.SerializedName

class ChatListResponse<Data>(
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean,
    @SerializedName("errorMessage")
    val errorMessage: String?,
    @SerializedName("data")
    val data: List<Data>
)
