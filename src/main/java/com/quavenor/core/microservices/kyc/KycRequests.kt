/*
 * Declares the KYC service's calls, and Impl builds each on the bus: reads through
 * CoreServices.requests() come back as a Single, event streams through CoreServices.events() as a
 * Flowable, and all of them go to the "kyc" service. Each snapshot pairs with a stream of later
 * changes: init data with level changes and restriction changes, and customer steps with updated
 * step lists. Commands ask for an Any answer and drop it with ignoreElement, so callers see only
 * completion or an error. getTinSettings and completePoaDocument have their bodies on the
 * interface itself, so Impl inherits them unchanged.
 */
package com.quavenor.core.microservices.kyc

import com.google.gson.reflect.TypeToken
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.kyc.response.AdditionalBlock
import com.quavenor.core.microservices.kyc.response.KycVerificationContext
import com.quavenor.core.microservices.kyc.response.ProfileFieldsResponse
import com.quavenor.core.microservices.kyc.response.VerificationInitData
import com.quavenor.core.microservices.kyc.response.VerificationLevelChange
import com.quavenor.core.microservices.kyc.response.restriction.RestrictionDataChange
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/** The identity-check (KYC) service: the user's verification data and its changes, customer steps and profile fields. */
interface KycRequests {
    /**
     * The level changes of getVerificationLevelUpdates carry level, state and requirements but no
     * restrictions; restrictions change only through getRestrictionDataChanged.
     */
    fun getVerificationInitData(): Single<VerificationInitData>

    fun getVerificationLevelUpdates(): Flowable<VerificationLevelChange>

    fun getRestrictionDataChanged(): Flowable<RestrictionDataChange>

    fun getAdditionalBlocks(): Single<List<AdditionalBlock>>

    /** Tells the service in which context ([KycVerificationContext]) the steps are asked for. */
    fun updateContext(context: KycVerificationContext): Completable

    fun getCustomerSteps(): Single<List<KycCustomerStep>>

    /**
     * Each event carries a whole list of steps, not one changed step.
     */
    fun getCustomerStepsUpdated(): Flowable<List<KycCustomerStep>>

    fun getProfileFields(): Single<ProfileFieldsResponse>

    /** How the tax number (TIN) step asks for the number: label, hint, mask, country (the command's name is the stand-in's; the tree names none). */
    fun getTinSettings(): Single<com.quavenor.core.microservices.kyc.response.TinSettings> =
        CoreServices.requests().create(com.quavenor.core.microservices.kyc.response.TinSettings::class.java, "get-tin-settings")
            .microservice("kyc")
            .build()

    /** Hands in a proof-of-address document with the files uploaded under [uuid] (the command's name is the stand-in's). */
    fun completePoaDocument(uuid: String): Completable =
        CoreServices.requests().create(Any::class.java, "complete-poa-document")
            .microservice("kyc")
            .param(uuid, "uuid")
            .setEnableBackoff(false)
            .build()
            .ignoreElement()

    /** Over the bus, on the "kyc" service. */
    object Impl : KycRequests {
        // Every Impl call uses this constant, but the interface's own bodies spell "kyc" out, so
        // changing it does not move them.
        private const val SERVICE = "kyc"

        override fun getVerificationInitData(): Single<VerificationInitData> =
            CoreServices.requests().create(VerificationInitData::class.java, "get-verification-init-data")
                .microservice(SERVICE)
                .build()

        override fun getVerificationLevelUpdates(): Flowable<VerificationLevelChange> =
            CoreServices.events().create(VerificationLevelChange::class.java, "verification-level-changed")
                .microservice(SERVICE)
                .build()

        override fun getRestrictionDataChanged(): Flowable<RestrictionDataChange> =
            CoreServices.events().create(RestrictionDataChange::class.java, "restriction-changed")
                .microservice(SERVICE)
                .build()

        // The TypeToken subclass keeps the List's element type, which a class literal would lose,
        // so Gson builds AdditionalBlock items rather than maps.
        override fun getAdditionalBlocks(): Single<List<AdditionalBlock>> =
            CoreServices.requests()
                .create<List<AdditionalBlock>>("get-additional-blocks", object : TypeToken<List<AdditionalBlock>>() {}.type)
                .microservice(SERVICE)
                .build()

        // Sends the enum's serverValue, so BILLING_PAYOUT goes as "billing_payout"; like
        // completePoaDocument, this command turns backoff off, which none of the reads do.
        override fun updateContext(context: KycVerificationContext): Completable =
            CoreServices.requests().create(Any::class.java, "update-verification-context")
                .microservice(SERVICE)
                .param(context.serverValue, "context")
                .setEnableBackoff(false)
                .build()
                .ignoreElement()

        // This needs a TypeToken for the same reason as getAdditionalBlocks, here for
        // KycCustomerStep items.
        override fun getCustomerSteps(): Single<List<KycCustomerStep>> =
            CoreServices.requests()
                .create<List<KycCustomerStep>>("get-customer-steps", object : TypeToken<List<KycCustomerStep>>() {}.type)
                .microservice(SERVICE)
                .build()

        // The events side needs the same TypeToken, for each emitted list.
        override fun getCustomerStepsUpdated(): Flowable<List<KycCustomerStep>> =
            CoreServices.events()
                .create<List<KycCustomerStep>>("customer-steps-updated", object : TypeToken<List<KycCustomerStep>>() {}.type)
                .microservice(SERVICE)
                .build()

        // The answer is one wrapper object, so no TypeToken is needed here.
        override fun getProfileFields(): Single<ProfileFieldsResponse> =
            CoreServices.requests().create(ProfileFieldsResponse::class.java, "get-profile-fields")
                .microservice(SERVICE)
                .build()
    }
}
