package com.quavenor.kyc.requirement_bottomsheet

import android.os.Parcelable
import com.quavenor.core.microservices.kyc.response.requirement.KycRequirement
import com.quavenor.kyc.KycCaller
import kotlinx.parcelize.Parcelize

/** What the requirement sheet shows ([initialRequirement]'s texts) and who started the KYC flow it is shown in. */
@Parcelize
internal data class RequirementParams(
    val initialRequirement: KycRequirement,
    val caller: KycCaller
) : Parcelable
