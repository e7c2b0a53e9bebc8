package com.quavenor.core.data.repository

import com.quavenor.core.microservices.kyc.response.VerificationInitData
import com.quavenor.core.microservices.kyc.response.VerificationLevelChange
import com.quavenor.core.microservices.kyc.response.restriction.KycRestrictionsData
import com.quavenor.core.microservices.kyc.response.restriction.RestrictionDataChange
import com.quavenor.core.microservices.kyc.response.restriction.RestrictionChangeType

/**
 * One step of the verification data stream: the loaded data, or one change to apply to it. As the
 * scanned state it carries the data with every change so far applied.
 */
internal class VerifyInitDataMutator(
    val initData: VerificationInitData? = null,
    val levelDataChange: VerificationLevelChange? = null,
    val restrictionChange: RestrictionDataChange? = null,
) {
    /** The data with the new level and state (and the requirements, when the change carries them). */
    fun applyLevelChange(change: VerificationLevelChange): VerifyInitDataMutator =
        VerifyInitDataMutator(
            initData?.copy(
                verificationLevel = change.verificationLevel,
                verificationState = change.verificationState,
                requirementsData = change.requirementsData ?: initData.requirementsData,
            )
        )

    /**
     * The data with the restriction added, removed or replaced (matched by its id); a change
     * without a restriction, or of an unknown kind, leaves the data as it is.
     */
    fun applyRestrictionChange(change: RestrictionDataChange): VerifyInitDataMutator {
        val data = initData ?: return this
        val restriction = change.restriction ?: return this
        val others = data.restrictions.filterNot { it.restrictionId == restriction.restrictionId }
        val restrictions = when (change.changeType) {
            RestrictionChangeType.ADDED, RestrictionChangeType.UPDATED -> others + restriction
            RestrictionChangeType.REMOVED -> others
            else -> return this
        }
        return VerifyInitDataMutator(data.copy(restrictionsData = KycRestrictionsData(restrictions)))
    }
}
