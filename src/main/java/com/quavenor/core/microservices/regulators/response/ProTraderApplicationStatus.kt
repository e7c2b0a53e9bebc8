/*
 * Holds an application's status, id and optional comment. Gson reads it from JSON, and it can be
 * passed in Android bundles as a Parcelable.
 */
package com.quavenor.core.microservices.regulators.response

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

@Parcelize
data class ProTraderApplicationStatus(
    @SerializedName("status")
    val statusType: StatusType?,
    @SerializedName("application_id")
    val applicationId: String,
    @SerializedName("comment")
    val comment: String?
) : Parcelable
