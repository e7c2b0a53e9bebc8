package com.quavenor.core.data.repository

import com.quavenor.core.microservices.kyc.KycRequests
import com.quavenor.core.microservices.kyc.response.AdditionalBlock
import com.quavenor.core.microservices.kyc.response.KycVerificationContext
import com.quavenor.core.microservices.kyc.response.ProfileFieldsResponse
import com.quavenor.core.microservices.kyc.response.VerificationInitData
import com.quavenor.core.microservices.kyc.response.requirement.KycRequirement
import com.quavenor.core.microservices.kyc.response.restriction.KycRestriction
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.core.util.Optional
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The user's identity-check state: verification data, requirements and restrictions, the steps
 * of a verification context and the profile fields to fill.
 */
interface KycRepositoryApi {
    fun observeVerificationInitData(): Flowable<VerificationInitData>
    fun observeVerificationRequirements(): Flowable<List<KycRequirement>>
    fun observeRestrictions(): Flowable<List<KycRestriction>>

    /** The user's verification requirements, as they change. */
    fun observeRequirements(): Flowable<List<KycRequirement>> = observeVerificationRequirements()

    /** The user's verification requirements as they come in and change. */
    fun observeRequirementUpdates(): Flowable<List<KycRequirement>> = observeVerificationRequirements()

    /** The restriction that blocks trading on the real balance, if there is one. */
    fun observeTradeRestriction(): Flowable<TradeRestrictionData>

    /** [observeTradeRestriction] while a real balance is selected; no restriction otherwise. */
    fun observeBalanceTradeRestriction(): Flowable<TradeRestrictionData>
    fun observeCustomerSteps(context: KycVerificationContext?): Flowable<List<KycCustomerStep>>
    /** The steps a deposit asks for ([changeOrder]: the "kyc-change-order-steps" toggle). */
    fun observeSteps(changeOrder: Boolean): Flowable<List<KycCustomerStep>> =
        observeCustomerSteps(KycVerificationContext.BILLING_DEPOSIT_AML)

    fun observeCashboxPassed(): Flowable<Optional<Boolean>>

    /** The verification state the deposit flow reads: whether the cashier's verification is passed. */
    fun kycState(): Flowable<Optional<Boolean>> = observeCashboxPassed()
    fun getAdditionalBlocks(): Single<List<AdditionalBlock>>
    fun observeProfileFields(): Single<ProfileFieldsResponse>
    fun ignoreProfileFields(): Completable

    /** Drops what was kept from an earlier verification flow, so a new flow asks again. */
    fun reset() {}

    companion object {
        private var current: KycRepositoryApi? = null

        /** The app's repository: the one set, or else one over the bus made on first use. */
        @JvmStatic
        var instance: KycRepositoryApi
            get() = synchronized(this) { current ?: KycRepository(KycRequests.Impl).also { current = it } }
            set(value) = synchronized(this) {
                current = value
            }
    }
}
