/*
 * A generic envelope for a single object. Its error text comes from the JSON key error but is
 * exposed as errorMessage, and isSuccessful defaults to false.
 */
package com.quavenor.core.microservices.chat.response

import com.google.gson.annotations.SerializedName

class ChatDataResponse<Data>(
    @SerializedName("isSuccessful")
    val isSuccessful: Boolean = false,
    @SerializedName("error")
    val errorMessage: String? = null,
    @SerializedName("data")
    val data: Data
)
