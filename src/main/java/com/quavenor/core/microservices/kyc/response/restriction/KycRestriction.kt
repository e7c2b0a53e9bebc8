package com.quavenor.core.microservices.kyc.response.restriction

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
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
    @SerializedName("confirm") val requirementConfirm: KycRequirementConfirm? = null
) : Parcelable
