package com.quavenor.core.microservices.regulators.response

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import serialization.JsonName

/**
 * Parcelable, so it can be put in a Bundle; only applicationId is non-null.
 */
@Parcelize
data class ProTraderApplicationStatus(
    @JsonName("status")
    val statusType: StatusType?,
    @JsonName("application_id")
    val applicationId: String,
    @JsonName("comment")
    val comment: String?
) : Parcelable
