/*
 * Checks three data rules with fakes and no server: when a balance shows the trade-restriction
 * banner, how an account-bound live stream restarts for each signed-in user and stops on logout,
 * and how the KYC repository folds restriction changes into its lists and the trade restriction.
 * setUp routes the io and computation schedulers to trampoline, so every stream runs synchronously
 * on the test thread and test() sees values without waiting; tearDown resets the RxJava hooks.
 */
package com.quavenor.core.data

import com.quavenor.core.Account
import com.quavenor.core.data.mediators.BalanceRestriction
import com.quavenor.core.data.repository.KycRepository
import com.quavenor.core.data.repository.TradeRestrictionData
import com.quavenor.core.microservices.kyc.KycRequests
import com.quavenor.core.microservices.kyc.response.AdditionalBlock
import com.quavenor.core.microservices.kyc.response.KycVerificationContext
import com.quavenor.core.microservices.kyc.response.ProfileFieldsResponse
import com.quavenor.core.microservices.kyc.response.VerificationInitData
import com.quavenor.core.microservices.kyc.response.VerificationLevelChange
import com.quavenor.core.microservices.kyc.response.requirement.KycRequirement
import com.quavenor.core.microservices.kyc.response.requirement.KycRequirementsData
import com.quavenor.core.microservices.kyc.response.restriction.KycRequirementAction
import com.quavenor.core.microservices.kyc.response.restriction.KycRequirementChoice
import com.quavenor.core.microservices.kyc.response.restriction.KycRestriction
import com.quavenor.core.microservices.kyc.response.restriction.KycRestrictionsData
import com.quavenor.core.microservices.kyc.response.restriction.RestrictionChangeType
import com.quavenor.core.microservices.kyc.response.restriction.RestrictionDataChange
import com.quavenor.core.microservices.kyc.response.restriction.RestrictionId
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.core.streams.LiveStreamFactory
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BalanceAndKycRulesTest {

    @Before
    fun setUp() {
        // With trampoline, work these tests schedule on io or computation runs inline before the
        // call returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * The restriction id the repository and the banner treat as blocking real trading.
     */
    private val blockTrade = RestrictionId.BLOCK_REAL_TRADE_V2
    /**
     * The three texts the banner copies from the restriction's action.
     */
    private val action = KycRequirementAction(contentText = "Verify to trade", buttonText = "Verify", docsStatusText = "Docs pending")

    @Test
    fun theTradeBannerShowsOnlyForARealBalanceWithInvoicesAndAnActionRestriction() {
        // A banner comes only when all three hold: a real balance, invoices, and a restriction
        // with an action and no requirement choice.
        val byAction = TradeRestrictionData(KycRestriction(blockTrade, action = action))
        val banner = BalanceRestriction.from(isReal = true, data = byAction, hasInvoices = true)!!
        assertEquals("Verify to trade", banner.contentText)
        assertEquals("Verify", banner.buttonText)
        assertEquals("Docs pending", banner.docsStatusText)

        // Each of the next three calls drops one condition and gets null.
        assertNull(BalanceRestriction.from(isReal = false, data = byAction, hasInvoices = true))
        assertNull(BalanceRestriction.from(isReal = true, data = byAction, hasInvoices = false))
        assertNull(BalanceRestriction.from(isReal = true, data = TradeRestrictionData(null), hasInvoices = true))
        // a restriction that asks for a decision is shown by its popup, not as the banner
        val byChoice = TradeRestrictionData(KycRestriction(blockTrade, action = action, requirementChoice = KycRequirementChoice("c")))
        assertNull(BalanceRestriction.from(isReal = true, data = byChoice, hasInvoices = true))
    }

    @Test
    fun anAccountBoundStreamRestartsForEachSignedInUserAndEmptiesOnLogout() {
        // A BehaviorProcessor replays Account.EMPTY to the subscriber, so the stream sees an
        // account at once.
        val accounts = BehaviorProcessor.createDefault(Account.EMPTY)
        val logout = PublishProcessor.create<Unit>()
        val started = mutableListOf<Long>()
        val data = PublishProcessor.create<String>()
        // current is set by doOnNext before the account reaches the factory, so the lambda records
        // the user that triggered it.
        var current = Account.EMPTY
        // The same data processor is returned for every user, so the test checks which user each
        // start belongs to, not which stream is used.
        val supplier = LiveStreamFactory.create("test", { started += current.userId; data }, accounts.doOnNext { current = it }, logout)

        val values = supplier.get().test()
        // The replayed empty account starts nothing.
        assertEquals(emptyList<Long>(), started)
        accounts.onNext(Account(userId = 7))
        data.onNext("balances of 7")
        accounts.onNext(Account(userId = 8))
        // One start per signed-in user, in order: 7, then 8.
        assertEquals(listOf(7L, 8L), started)

        logout.onNext(Unit)
        // after logout the user's stream is dropped: nothing of it reaches subscribers any more
        data.onNext("late")
        // The one value sent before logout is all the subscriber got.
        values.assertValues("balances of 7")
    }

    @Test
    fun kycRestrictionsFollowTheirChangesAndTheTradeRestrictionIsTheBlockingOne() {
        val other = RestrictionId("OTHER")
        val changes = PublishProcessor.create<RestrictionDataChange>()
        // The init data holds two requirements and one restriction that does not block trade;
        // later restriction changes come from the processor.
        val requests = FakeKycRequests(
            VerificationInitData(
                requirementsData = KycRequirementsData(listOf(KycRequirement("DAYS_LEFT_TO_VERIFY"), KycRequirement("POI"))),
                restrictionsData = KycRestrictionsData(listOf(KycRestriction(other))),
            ),
            changes,
        )
        val repository = KycRepository(requests)

        // DAYS_LEFT_TO_VERIFY is filtered out of the verification requirements, so only POI
        // remains.
        repository.observeVerificationRequirements().test().assertValue { list -> list.map { it.requirementId } == listOf("POI") }
        val trade = repository.observeTradeRestriction().test()
        // The only restriction present is not the trade one, so the trade stream starts with an
        // empty TradeRestrictionData.
        trade.assertValue(TradeRestrictionData(null))

        // Three changes give three more values. Adding the trade restriction sets it, removing the
        // other one repeats the same value, and removing the trade restriction clears it, even
        // though the removal carries no action.
        changes.onNext(RestrictionDataChange(RestrictionChangeType.ADDED, KycRestriction(blockTrade, action = action)))
        changes.onNext(RestrictionDataChange(RestrictionChangeType.REMOVED, KycRestriction(other)))
        changes.onNext(RestrictionDataChange(RestrictionChangeType.REMOVED, KycRestriction(blockTrade)))
        trade.assertValues(
            TradeRestrictionData(null),
            TradeRestrictionData(KycRestriction(blockTrade, action = action)),
            TradeRestrictionData(KycRestriction(blockTrade, action = action)),
            TradeRestrictionData(null),
        )
        // A new subscriber gets the current list, empty once both restrictions are removed.
        repository.observeRestrictions().test().assertValue(emptyList())
    }

    /**
     * Answers with the given init data and change stream. The other requests give empty results or
     * streams that never emit, so only restriction data moves.
     */
    private class FakeKycRequests(
        private val initData: VerificationInitData,
        private val restrictionChanges: Flowable<RestrictionDataChange>,
    ) : KycRequests {
        override fun getVerificationInitData(): Single<VerificationInitData> = Single.just(initData)
        override fun getVerificationLevelUpdates(): Flowable<VerificationLevelChange> = Flowable.never()
        override fun getRestrictionDataChanged(): Flowable<RestrictionDataChange> = restrictionChanges
        override fun getAdditionalBlocks(): Single<List<AdditionalBlock>> = Single.just(emptyList())
        override fun updateContext(context: KycVerificationContext): Completable = Completable.complete()
        override fun getCustomerSteps(): Single<List<KycCustomerStep>> = Single.just(emptyList())
        override fun getCustomerStepsUpdated(): Flowable<List<KycCustomerStep>> = Flowable.never()
        override fun getProfileFields(): Single<ProfileFieldsResponse> = Single.just(ProfileFieldsResponse())
    }
}
