/*
 * Pairs a restriction id with a map of named numeric limits, read from JSON and parcelable so
 * Android components can pass it.
 */
package com.quavenor.core.microservices.billing.response.deposit.cashboxitem

import android.os.Parcelable
import com.quavenor.core.microservices.kyc.response.restriction.RestrictionId
import json.JsonName
import kotlinx.parcelize.Parcelize

@Parcelize
data class BillingAmlRestriction(
    @JsonName("restriction_id")
    val id: RestrictionId,
    @JsonName("limits")
    val limits: HashMap<String, Double>
) : Parcelable
