package com.quavenor.core.microservices.withdraw.response.adapter

import com.google.gson.annotations.SerializedName

/** The payment partner that carries out a withdrawal method's payouts. */
data class CommonWithdrawPartner(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String = ""
)
