/*
 * An open generic wrapper whose one data property is read from the JSON key data.
 */
package com.quavenor.core.microservices.chat.event

import com.google.gson.annotations.SerializedName

open class ChatEvent<Data>(
    @SerializedName("data")
    val data: Data,
)
