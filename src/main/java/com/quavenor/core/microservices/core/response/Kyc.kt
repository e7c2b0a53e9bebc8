package com.quavenor.core.microservices.core.response

import com.google.gson.annotations.SerializedName

/** The KYC part of the user profile: verification and block flags. */
data class Kyc(
    @SerializedName("status") val status: Int = 0,
    @SerializedName("is_phone_filled") val isPhoneFilled: Boolean = false,
    @SerializedName("is_profile_filled") val isProfileFilled: Boolean = false,
    @SerializedName("is_regulated_user") val isRegulatedUser: Boolean = false,
    @SerializedName("is_blocked") private val blocked: Boolean = false
) {
    /** True when KYC blocks the account. */
    fun isBlocked(): Boolean = blocked
}
