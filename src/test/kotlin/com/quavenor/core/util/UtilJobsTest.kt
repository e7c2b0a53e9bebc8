/*
 * Covers several utilities: the time-left countdown driven by a TestScheduler, deal limits
 * compared at a given decimal precision, the QR code encoder's bitmap, and the Prefs wrapper's
 * handling of doubles, lists and nulls. It also covers Gson adapter factories for enum fallbacks
 * and for Kotlin non-null fields. The tests share no state except the RxJava scheduler hook, which
 * the countdown test replaces and tearDown resets after every test.
 */
package com.quavenor.core.util

import android.graphics.Color
import bounds.Bound
import com.google.gson.GsonBuilder
import com.quavenor.core.util.deallimit.LimitSource
import com.quavenor.core.util.deallimit.Limits
import com.quavenor.core.util.qrcode.QRCodeEncoder
import com.quavenor.core.util.time_left.TimeLeftUseCaseImpl
import com.quavenor.core.util.time_left.TimeMeasure
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UtilJobsTest {

    /**
     * Resets the scheduler handlers so the TestScheduler installed by the countdown test does not
     * leak into later tests.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun timeLeftCountsDownToTheExpiry() {
        // TestScheduler time moves only on advanceTimeBy, and the same clock feeds both the Rx
        // timers and currentTime, so the countdown and the clock stay in step.
        val clock = TestScheduler()
        // Routes the computation scheduler to the test clock; the countdown's timers are expected
        // to run there.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val now = object : CurrentTimeProvider {
            override fun currentTime() = clock.now(TimeUnit.MILLISECONDS)
        }
        // The expiry is 2 minutes and 500 ms after time zero, that is 120500 ms on the test clock.
        val left = TimeLeftUseCaseImpl(now).observeTimeLeft(expired = 2 * 60_000L + 500).test()
        // At 200 ms, 120300 ms remain, which is expected to read as 2 minutes.
        clock.advanceTimeBy(200, TimeUnit.MILLISECONDS)
        assertEquals(TimeMeasure.MINUTES, left.values().last().measure)
        assertEquals(2L, left.values().last().amount)
        // under an hour left, the time left is updated every second until the expiry has passed
        clock.advanceTimeBy(61, TimeUnit.SECONDS)
        // At 61.2 s, 59300 ms remain, under a minute, so the unit switches to seconds.
        assertEquals(TimeMeasure.SECONDS, left.values().last().measure)
        clock.advanceTimeBy(1, TimeUnit.MINUTES)
        // At 121.2 s the expiry at 120.5 s has passed, so the seconds value is negative.
        assertTrue(left.values().last().seconds < 0)
        // Records the count so that advancing a further hour can show no emission follows.
        val count = left.valueCount()
        clock.advanceTimeBy(1, TimeUnit.HOURS)
        assertEquals("nothing more after the expiry", count, left.valueCount())
    }

    @Test
    fun dealLimitsCompareAtTheAmountsPrecision() {
        // Lower bound 1.0, upper bound 100.0, compared at 2 decimals.
        val limits = Limits(Bound(1.0, LimitSource.RESTRICTION), Bound(100.0, LimitSource.RESTRICTION), 2)
        // 100.004 reads as 100.00 with two decimals, so it is within the upper bound
        assertEquals(100.004, limits.coerce(100.004), 0.0)
        // 100.006 rounds to 100.01 at two decimals, which is above the upper bound of 100.00.
        assertTrue(limits.isOutOfBounds(100.006))
        // Below the lower bound, coerce returns the bound itself, 1.0.
        assertEquals(1.0, limits.coerce(0.5), 0.0)
        // A tighter upper limit of 50 replaces 100.
        assertEquals(50.0, limits.withUpperLimit(50.0, LimitSource.RESTRICTION).upper.value, 0.0)
        // A looser upper limit of 150 leaves the limits equal to the original, so the existing
        // upper bound stays.
        assertEquals(limits, limits.withUpperLimit(150.0, LimitSource.RESTRICTION))
    }

    @Test
    fun qrCodeIsABlackAndWhiteBitmapOfTheGivenSize() {
        // The content includes a non-ASCII character; the result is expected to be non-null and
        // 120 pixels wide.
        val bitmap = QRCodeEncoder("https://example.test/ü", "QR_CODE", 120).toBitmap()!!
        assertEquals(120, bitmap.width)
        // Collects every pixel colour; the set must equal black and white exactly, so both appear
        // and no other colour does.
        val colours = (0 until 120).flatMap { x -> (0 until 120).map { y -> bitmap.getPixel(x, y) } }.toSet()
        assertEquals(setOf(Color.BLACK, Color.WHITE), colours)
    }

    @Test
    fun prefsKeepDoublesAsTextAndANullRemovesTheKey() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The same name and context must return the identical instance, checked by reference
        // equality.
        val prefs = com.quavenor.core.data.prefs.Prefs.get("prefs-rules", app)
        assertTrue(prefs === com.quavenor.core.data.prefs.Prefs.get("prefs-rules", app))
        // The value comes first and the key second; the double is stored as text, so getString
        // reads "1.25".
        prefs.putDouble(1.25, "rate")
        assertEquals("1.25", prefs.getString("rate", null))
        // The null element is expected to be dropped, leaving 1.5 and 2.0.
        prefs.putDoubleList("rates", arrayListOf(1.5, null, 2.0))
        assertEquals(listOf(1.5, 2.0), prefs.getDoubleList("rates"))
        prefs.putLong(5L, "time")
        // Putting null removes the key, so the default -1 comes back rather than 5.
        prefs.putLong(null, "time")
        assertEquals(-1L, prefs.getLong("time", -1L))
    }

    /**
     * BUY is read from "buy" through SerializedName; UNKNOWN carries DefaultEnumValue and is the
     * fallback for any other string.
     */
    enum class Side {
        @com.google.gson.annotations.SerializedName("buy") BUY,
        @DefaultEnumValue UNKNOWN
    }

    /**
     * Nullable with a default so the reflective adapter can build it; the non-null side in Named
     * is what the guarded Gson checks.
     */
    data class Order(val side: Side? = null)

    data class Named(val side: Side)

    @Test
    fun unknownEnumValuesFallBackToTheDefaultConstant() {
        /**
         * Only the enum factory is registered, so the data classes themselves go through Gson's
         * reflective adapter.
         */
        val gson = GsonBuilder().registerTypeAdapterFactory(GsonEnumAdapterFactory()).create()
        assertEquals(Side.BUY, gson.fromJson("""{"side":"buy"}""", Order::class.java).side)
        /**
         * "sell" matches no constant, so the factory gives UNKNOWN instead of null.
         */
        assertEquals(Side.UNKNOWN, gson.fromJson("""{"side":"sell"}""", Order::class.java).side)
        // the null guard refuses a data class whose non-null property the json leaves out
        val guarded = GsonBuilder().registerTypeAdapterFactory(KotlinGsonAdapterFactory()).create()
        /**
         * With the field present, the guard lets the object through.
         */
        assertEquals(Side.BUY, guarded.fromJson("{\"side\":\"buy\"}", Named::class.java).side)
        /**
         * The empty object leaves side out; the thrown error's message is expected to begin with
         * "Field 'side'".
         */
        assertTrue(org.junit.Assert.assertThrows(Throwable::class.java) { guarded.fromJson("{}", Named::class.java) }.message!!.startsWith("Field 'side'"))
        /**
         * "12" given as a string primitive still yields a non-zero long.
         */
        assertNotEquals(0L, JsonUtils.getLongOrZero(com.google.gson.JsonPrimitive("12")))
        /**
         * A non-numeric primitive gives 0 instead of throwing.
         */
        assertEquals(0L, JsonUtils.getLongOrZero(com.google.gson.JsonPrimitive("x")))
    }
}
