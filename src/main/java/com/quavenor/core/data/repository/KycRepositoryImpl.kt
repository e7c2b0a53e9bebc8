/*
 * Provides KYC data to callers as RxJava streams built on KycApi. Verification data is built from
 * one initial fetch followed by merged level and restriction updates. The result is wrapped once
 * in a lazily created SocketManager flow supplier, and requirements, restrictions and trade
 * restrictions are all derived from it. Customer steps come from the flow chosen by
 * KycFlowSelector, and phone confirmation and the next step are both read from that step list.
 * Additional blocks are a live stream supplier tied to login and logout.
 */
package com.quavenor.core.data.repository

import com.quavenor.core.Account
import com.quavenor.core.data.mediators.AccountMediators
import com.quavenor.core.features.FeatureSet
import com.quavenor.core.manager.IAuthManager
import com.quavenor.core.manager.SocketManager
import com.quavenor.core.microservices.kyc.KycApi
import com.quavenor.core.microservices.kyc.response.KycVerificationContext
import com.quavenor.core.microservices.kyc.response.ProfileFieldsResponse
import com.quavenor.core.microservices.kyc.response.VerificationInitData
import com.quavenor.core.microservices.kyc.response.restriction.RestrictionId
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.core.microservices.kyc.response.step.KycStepState
import com.quavenor.core.util.Optional
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import kycflow.KycFlowSelector
import kycsteps.KycStepFilters

class KycRepositoryImpl(
    private val kycApi: KycApi,
    private val authManager: IAuthManager,
    private val kycFlowSelector: KycFlowSelector,
    private val features: FeatureSet,
) : KycRepository {

    /**
     * Created on first access, so no API subscription happens until verification data is first
     * observed.
     */
    private val verificationDataStream by lazy {
        val initial = kycApi.getVerificationInitData().toFlowable()
            .map {
                VerificationUpdate(data = it)
            }
        val levelUpdates = kycApi.getVerificationLevelUpdates()
            .map {
                VerificationUpdate(levelData = it)
            }
        val restrictionUpdates = kycApi.getRestrictionUpdates()
            .map {
                VerificationUpdate(restrictionData = it)
            }

        // Updates are subscribed only after the initial fetch emits, so the initial data always
        // comes first in the scan.
        levelUpdates.mergeWith(restrictionUpdates)
            .run {
                initial.concatWith(this)
            }
            .scan(TpslInputSource())
            .flatMap {
                // Any accumulated value whose data is null is dropped instead of being emitted.
                it.data?.let { Flowable.just(it) } ?: Flowable.empty()
            }
            .let {
                SocketManager.createFlowSupplier("VerificationData", it)
            }
    }

    private val additionalBlocks by lazy {
        // The Account argument is ignored, and every session fetches the same blocks.
        val stream = { _: Account -> kycApi.getAdditionalBlocks().toFlowable() }
        SocketManager.createLiveStreamSupplier(
            "AdditionalBlocks",
            stream,
            authManager.observeLogin(),
            authManager.observeLogout())
    }

    override fun observeProfileFields(): Single<ProfileFieldsResponse> = kycApi.getProfileFields()
    override fun observeRequirements() = observeVerificationData().map { it.requirements }
    override fun observeTradeRestriction(): Flowable<TradeRestrictionResult> = observeRestrictions()
        .map { restrictions ->
            TradeRestrictionResult(
                restrictions.firstOrNull { restriction -> restriction.restrictionId?.equals(RestrictionId.BLOCK_REAL_TRADE_V2) == true }
            )
        }

    override fun observeVerificationData(): Flowable<VerificationInitData> = verificationDataStream.stream()

    /**
     * With an empty skip list, this yields the first allowed step.
     */
    override fun observeNextStep(skipStepWithStatus: List<KycStepState>): Flowable<Optional<KycCustomerStep>> {
        return observeKycCustomerSteps(null).map { steps ->
            Optional.of(steps.firstOrNull { step -> step.stepState !in skipStepWithStatus })
        }
    }

    /**
     * Sends the verification context, then loads the customer steps of the selected flow
     * followed by their updates, keeping only the allowed step types.
     *
     * If context is null, the context request is skipped
     */
    override fun observeKycCustomerSteps(context: KycVerificationContext?): Flowable<List<KycCustomerStep>> {
        val stepsRequest = context
            ?.let { kycApi.requestCustomerSteps(it) }
            ?: Completable.complete()

        // Cached so the selector runs once and both the initial fetch and the update stream use
        // the same flow id.
        val flowId = kycFlowSelector.getFlowId().cache()

        val customerStepsUpdatedStream: Flowable<List<KycCustomerStep>> = flowId
            .toFlowable()
            .flatMap(kycApi::getCustomerStepsUpdated)

        // The Completable is turned into a Single so the flow id can be chained after it, and the
        // empty string is discarded.
        return stepsRequest.toSingleDefault("")
            .flatMap { flowId }
            .flatMap { kycApi.getCustomerSteps(it) }
            .toFlowable()
            .concatWith(customerStepsUpdatedStream)
            .map { steps -> steps.filter { it.stepType in KycStepFilters.allowedSteps } }
    }

    /**
     * On each balance change, switchMap drops the previous restriction stream, and a non-real
     * balance reports no restriction.
     */
    override fun observeRealBalanceTradeRestriction(): Flowable<TradeRestrictionResult> =
        AccountMediators.instance.balanceMediator.observeSelectedBalance().switchMap { balance ->
            if (balance.isReal) observeTradeRestriction() else Flowable.just(TradeRestrictionResult(null))
        }

    override fun observeRestrictions() = observeVerificationData().map { it.restrictions }

    override fun observePhoneConfirmedState(): Flowable<Optional<Boolean>> {
        return observeKycCustomerSteps(null)
            .map {
                val step = KycStepFilters.findAllowedStep(it)
                val state = step?.stepState
                // This gives true for PASSED, false for any other state, and null when no step or
                // state is found.
                val isConfirmed = if (step != null && state != null) state == KycStepState.PASSED else null
                Optional.of(isConfirmed)
            }
            .onErrorReturnItem(Optional.EMPTY)
    }

    override fun observeAdditionalBlocks(): Flowable<Any> = additionalBlocks.stream()
}
