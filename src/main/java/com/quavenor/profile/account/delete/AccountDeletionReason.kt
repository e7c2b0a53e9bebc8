/*
 * Gson-mapped deletion reason: an id string and a boolean under the JSON key value.
 */
package com.quavenor.profile.account.delete

import com.google.gson.annotations.SerializedName

data class AccountDeletionReason(
    @SerializedName("id") private val id: String,
    @SerializedName("value") private val value: Boolean
)
