/*
 * Supplies KYC verification data, restrictions, customer steps and profile fields from
 * KycRequests. The verification stream starts with the initial data load, then folds level and
 * restriction updates into it and is wrapped in a stream cache. The restriction and requirement
 * views are all derived from that stream. Profile fields are cached in a field until reset clears
 * it.
 */
package com.quavenor.core.data.repository

import androidx.annotation.VisibleForTesting
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.kyc.KycRequests
import com.quavenor.core.microservices.kyc.response.AdditionalBlock
import com.quavenor.core.microservices.kyc.response.KycVerificationContext
import com.quavenor.core.microservices.kyc.response.ProfileFieldsResponse
import com.quavenor.core.microservices.kyc.response.VerificationInitData
import com.quavenor.core.microservices.kyc.response.requirement.KycRequirement
import com.quavenor.core.microservices.kyc.response.restriction.BLOCK_REAL_TRADE_V2
import com.quavenor.core.microservices.kyc.response.restriction.KycRestriction
import com.quavenor.core.microservices.kyc.response.step.ALLOWED_KYC_STEPS
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.core.stream.StreamCaches
import logging.Logger
import com.quavenor.core.util.Optional
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * A repository that provides access to KYC data from [KycRequests].
 */
@VisibleForTesting
class KycRepository(
    private val requests: KycRequests
) : KycRepositoryApi {

    /**
     * This field is written from request callbacks and read by callers, so it is volatile to keep
     * the value visible across threads.
     */
    @Volatile
    private var profileFields: ProfileFieldsResponse? = null

    /** A new flow loads the profile fields again. */
    override fun reset() {
        profileFields = null
    }

    /**
     * Each update is wrapped in a VerifyInitDataMutator that carries a single kind of change. The
     * stream is built once, on first use.
     */
    private val verificationDataStream by lazy {
        requests.getVerificationInitData()
            .toFlowable()
            .map { VerifyInitDataMutator(initData = it) }
            .concatWith(
                requests.getVerificationLevelUpdates()
                    .map { VerifyInitDataMutator(levelDataChange = it) }
                    .mergeWith(
                        requests.getRestrictionDataChanged()
                            .map { VerifyInitDataMutator(restrictionChange = it) }
                    )
            )
            .scan { old, update ->
                val levelDataChange = update.levelDataChange
                val restrictionChange = update.restrictionChange
                when {
                    levelDataChange != null -> old.applyLevelChange(levelDataChange)
                    restrictionChange != null -> old.applyRestrictionChange(restrictionChange)
                    else -> old
                }
            }
            .flatMap {
                // States without init data are not emitted.
                val mapped = it.initData
                if (mapped != null) {
                    Flowable.just(mapped)
                } else {
                    Flowable.empty()
                }
            }
            .let {
                StreamCaches.create("VerificationData", it)
            }
    }

    /**
     * Renaming the getter avoids a clash with the getAdditionalBlocks() override on the JVM.
     */
    @get:JvmName("cachedAdditionalBlocks")
    private val additionalBlocks by lazy { requests.getAdditionalBlocks().cache() }

    override fun observeVerificationInitData(): Flowable<VerificationInitData> = verificationDataStream.stream()

    /**
     * Requirements named in the ignore list are removed, and missing requirement data becomes an
     * empty list.
     */
    override fun observeVerificationRequirements(): Flowable<List<KycRequirement>> = observeVerificationInitData()
        .map { it.requirementsData?.requirements ?: emptyList() }
        .map { requirements ->
            val ignoredRequirements = arrayOf("DAYS_LEFT_TO_VERIFY", "REAL_TRADING_BLOCKED")
            requirements.filterNot { it.requirementId in ignoredRequirements }
        }

    override fun observeRestrictions(): Flowable<List<KycRestriction>> = observeVerificationInitData()
        .map { it.restrictionsData?.restrictions ?: emptyList() }

    /**
     * Only the first BLOCK_REAL_TRADE_V2 restriction counts. Without one, the data holds null.
     */
    override fun observeTradeRestriction(): Flowable<TradeRestrictionData> = observeRestrictions()
        .map { restrictions ->
            TradeRestrictionData(restrictions.find { it.restrictionId == BLOCK_REAL_TRADE_V2 })
        }

    override fun observeBalanceTradeRestriction(): Flowable<TradeRestrictionData> =
        BalanceMediator.observeSelectedBalance()
            .switchMap { balance ->
                if (balance.isReal) {
                    observeTradeRestriction()
                } else {
                    Flowable.just(TradeRestrictionData(null))
                }
            }

    override fun observeCustomerSteps(context: KycVerificationContext?): Flowable<List<KycCustomerStep>> {
        // A null context skips the update and goes straight to loading the steps.
        val updateContextCompletable = context?.let { cxt ->
            requests
                .updateContext(cxt)
        } ?: Completable.complete()

        return updateContextCompletable
            .toSingleDefault("")
            .flatMap { requests.getCustomerSteps() }
            .toFlowable()
            .concatWith(requests.getCustomerStepsUpdated())
            .map { steps -> steps.filter { ALLOWED_KYC_STEPS.contains(it.stepType) } }
    }

    /**
     * Any error ends the stream with an empty Optional instead of an error.
     */
    override fun observeCashboxPassed(): Flowable<Optional<Boolean>> =
        observeCustomerSteps(KycVerificationContext.BILLING_CASHBOX)
            .map(KycStepPassedMapper())
            .onErrorReturnItem(Optional.empty())

    override fun getAdditionalBlocks(): Single<List<AdditionalBlock>> = additionalBlocks

    override fun observeProfileFields(): Single<ProfileFieldsResponse> {
        // The cached value is returned when present. Otherwise the fields are loaded and stored on
        // success. On failure the error is logged and a default response is returned without being
        // stored, so the next call tries again.
        return profileFields?.let { cached ->
            Single.just(cached)
        } ?: requests
            .getProfileFields()
            .doOnError { Logger.e("Unable to load profile fields", it) }
            .doOnSuccess { profileFields = it }
            .onErrorReturnItem(ProfileFieldsResponse())
    }

    override fun ignoreProfileFields(): Completable {
        // This triggers the load and caching but discards the value.
        return observeProfileFields().ignoreElement()
    }
}
