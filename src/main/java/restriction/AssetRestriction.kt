package restriction

import com.quavenor.core.microservices.kyc.response.restriction.KycRestriction

/** Why an asset can't be traded now: the account's KYC restriction that covers it. */
data class AssetRestriction(val kycRestriction: KycRestriction)
