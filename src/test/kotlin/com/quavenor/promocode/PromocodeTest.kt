package com.quavenor.promocode

import ck.UserLocale
import com.google.gson.Gson
import com.quavenor.app.IQApp
import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.core.manager.SocketManager
import com.quavenor.promocode.data.analytics.PromocodeDepositAnalyticsImpl
import com.quavenor.promocode.data.analytics.PromocodeDepositAnalyticsSource
import com.quavenor.promocode.data.repository.PromocodeRepositoryImpl
import com.quavenor.promocode.data.requests.PromocodeRequestsImpl
import com.quavenor.promocode.data.requests.models.Promocode
import com.quavenor.start.StandInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServer
import java.math.BigDecimal
import java.util.concurrent.TimeUnit

/** Deposit promo codes: their rules, and applying one through the repository against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class PromocodeTest {

    private val server = StandInServer().start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @After
    fun stop() = StandInSession.signOutAndStop(app, server)

    @Test
    fun minimumDepositAndExpiryFollowTheConditions() {
        // The min_deposit parameter of the deposit_complete condition gives minDeposit, and the
        // kinds list gives the new and locked flags. The ttl value gives the lifetime once
        // applied, and the eol end gives the expiry while unapplied.
        val json = """{"code":"X","id":5,"kinds":["new","locked"],
            "conditions":[{"key":"deposit_complete","parameters":[{"key":"min_deposit","value":"25.5"}]},
                          {"key":"ttl","parameters":[{"key":"value","value":"30"}]}],
            "restrictions":[{"key":"eol","parameters":[{"key":"end","value":"2030-01-01 00:00:00"}]}]}"""
        val unapplied = Gson().fromJson(json, Promocode::class.java)
        assertEquals(BigDecimal("25.5"), unapplied.minDeposit)
        assertTrue(unapplied.isNew && unapplied.isLocked && !unapplied.isHot)
        // not applied yet: valid until the EOL restriction's end
        assertEquals(Promocode.dateFormat.parse("2030-01-01 00:00:00")!!.time, unapplied.expiresAtMillis)

        // applied at 1000 s: expires TTL (30 min) later
        val applied = Gson().fromJson(json.replaceFirst("{", """{"applied_at":1000,"""), Promocode::class.java)
        // applied_at is in seconds: 1000 s is 1 000 000 ms, and the TTL of 30 minutes is 1 800 000
        // ms, for an expiry of 2 800 000 ms.
        assertEquals(1_000_000L + 1_800_000L, applied.expiresAtMillis)
        // With no ttl condition and no eol restriction there is nothing to derive an expiry from,
        // so it stays null even once applied.
        assertNull(Gson().fromJson("""{"applied_at":1000}""", Promocode::class.java).expiresAtMillis)
    }

    @Test
    fun applyReportCarriesTheOutcomeAsItsValue() {
        val analytics = CoreAnalytics()
        val report = PromocodeDepositAnalyticsImpl(analytics)
        report.reportPromocodeApplied(PromocodeDepositAnalyticsSource.INPUT, "NOPE", false, "not found")
        report.reportPromocodeApplied(PromocodeDepositAnalyticsSource.INPUT, "WELCOME50", true, null)
        // The outcome is the event's value: the failed apply gives 0.0 and the successful one
        // gives 1.0, in call order.
        assertEquals(listOf(0.0, 1.0), analytics.events.filter { it.name == "promocode_apply" }.map { it.value })
        // The first event recorded is the failed apply, and its error text is stored in the params
        // under the error key.
        assertEquals("not found", analytics.events.first().params!!.get("error").asString)
    }

    @Test
    fun applyingACodeCancelsTheActiveOneFirst() {
        StandInSession.signIn(app, server)
        val requests = PromocodeRequestsImpl()
        // Applies WELCOME50 straight through the requests, so the repository is built while
        // another code is already active.
        requests.applyPromoCode("WELCOME50", "en", "USD").blockingGet()
        val repository = PromocodeRepositoryImpl(requests, SocketManager, UserLocale())
        // Subscribed before applying, so it records the status changes the apply causes.
        val statusChanges = repository.observePromocodes().test()

        repository.applyPromocode("BONUS100").blockingAwait(10, TimeUnit.SECONDS)

        // Only the new code is active and the old one is listed as used, so applying BONUS100
        // cancelled WELCOME50.
        assertEquals(listOf("BONUS100"), requests.getActivePromocodes("en", "USD").blockingGet().map { it.code })
        assertEquals(listOf("WELCOME50"), requests.getUsedPromocodes("en", "USD").blockingGet().map { it.code })
        // awaitCount waits for two emissions, and the next line checks that there are exactly two,
        // no more.
        statusChanges.awaitCount(2)
        assertEquals(2, statusChanges.valueCount())
    }

    @Test
    fun aSecondCodeAppliedThroughTheSameRepositoryCancelsTheFirst() {
        StandInSession.signIn(app, server)
        val requests = PromocodeRequestsImpl()
        val repository = PromocodeRepositoryImpl(requests, SocketManager, UserLocale())

        // Both codes go through the same repository, so the repository has to find and cancel the
        // code it applied itself.
        repository.applyPromocode("WELCOME50").blockingAwait(10, TimeUnit.SECONDS)
        repository.applyPromocode("BONUS100").blockingAwait(10, TimeUnit.SECONDS)

        assertEquals(listOf("BONUS100"), requests.getActivePromocodes("en", "USD").blockingGet().map { it.code })
    }
}
