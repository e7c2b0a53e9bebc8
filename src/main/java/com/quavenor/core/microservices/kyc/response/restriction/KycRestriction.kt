package com.quavenor.core.microservices.kyc.response.restriction

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType
import kotlinx.parcelize.Parcelize

/**
 * A KYC restriction on the account: its id and what lifts it (an action to take, a choice to make
 * or a confirmation to give).
 */
@Parcelize
data class KycRestriction(
    @SerializedName("restriction_id") val restrictionId: RestrictionId? = null,
    @SerializedName("action") val action: KycRequirementAction? = null,
    @SerializedName("choice") val requirementChoice: KycRequirementChoice? = null,
    @SerializedName("confirm") val requirementConfirm: KycRequirementConfirm? = null,
    /** The most one deal may invest while the restriction holds, when it limits amounts. */
    @SerializedName("max_amount") val maxAmount: Double? = null,
    /** The most all open deals together may invest while the restriction holds. */
    @SerializedName("max_total_amount") val maxTotalAmount: Double? = null,
    /** The instrument types the limits apply to (server names); empty means all. */
    @SerializedName("instrument_types") val instrumentTypes: List<String>? = null
) : Parcelable {

    /** Whether the restriction's limits apply to deals of [type]. */
    fun appliesTo(type: InstrumentType): Boolean = instrumentTypes.isNullOrEmpty() || type.serverValue in instrumentTypes
}
