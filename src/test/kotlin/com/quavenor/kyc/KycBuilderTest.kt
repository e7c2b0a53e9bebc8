/*
 * Sets KycProvider.instance to a provider that records startKyc calls, hosts a plain Fragment in a
 * Robolectric FragmentActivity, and starts a KycBuilder from it. The test expects exactly one
 * startKyc call, carrying that fragment and builder. It also expects stepsRequested to be reset to
 * false and the step type that was set to come back as a one-element stepTypes list.
 */
package com.quavenor.kyc

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Starting a KYC flow hands the builder to the app's KYC provider, from a fragment of the running app. */
@RunWith(RobolectricTestRunner::class)
class KycBuilderTest {

    @Test
    fun startHandsOverToProvider() {
        val started = mutableListOf<Pair<Fragment, KycBuilder>>()
        // Only startKyc records anything; openKyc and startKycFromContext do nothing, so a call to
        // them leaves started empty and single() fails.
        KycProvider.instance = object : KycProvider {
            override fun openKyc(fragment: Fragment) {}
            override fun startKyc(fragment: Fragment, builder: KycBuilder) { started += fragment to builder }
            override fun startKycFromContext(context: Context, builder: KycBuilder) {}
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        // Adds the fragment without a container, by tag only; commitNow attaches it before start
        // is called.
        activity.supportFragmentManager.beginTransaction().add(fragment, "host").commitNow()

        val builder = KycBuilder().apply {
            stepsRequested = true
            // Takes the first and last enum constants so that no particular step type or caller is
            // assumed.
            setStepType(KycStepType.values().first())
            caller = KycCaller.values().last()
        }
        builder.start(fragment)

        // start sets stepsRequested back to false, though it was true before the call.
        assertFalse(builder.stepsRequested)
        assertEquals(listOf(KycStepType.values().first()), builder.stepTypes)
        assertSame(fragment, started.single().first)
        assertSame(builder, started.single().second)
    }
}
