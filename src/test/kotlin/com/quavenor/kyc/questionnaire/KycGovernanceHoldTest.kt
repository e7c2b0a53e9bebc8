package com.quavenor.kyc.questionnaire

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.kyc.KycBuilder
import com.quavenor.kyc.navigator.KycNavigatorFragment
import com.quavenor.kyc.navigator.KycProviderImpl
import com.quavenor.kyc.questionnaire.governance.KycGovernanceVerificationHoldFragment
import com.quavenor.kyc.questionnaire.governance.KycGovernanceViewModel
import com.quavenor.start.StandInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer
import java.time.Duration

/** The governance hold, shown in the KYC flow, swallows back; its trade room link is the only way out. */
@RunWith(RobolectricTestRunner::class)
class KycGovernanceHoldTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @Before
    fun signIn() = StandInSession.signIn(app, server)

    @After
    fun stop() = StandInSession.signOutAndStop(app, server)

    @Test
    fun backIsSwallowedAndTheTradeRoomLinkLeavesTheFlow() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        KycProviderImpl.startKycFromContext(activity, KycBuilder())
        val navigator = { activity.supportFragmentManager.findFragmentByTag(KycNavigatorFragment.FRAGMENT_TAG) as KycNavigatorFragment? }
        idle { navigator()?.view != null }

        val entry = KycGovernanceVerificationHoldFragment.createNavigationEntry()
        navigator()!!.childFragmentManager.beginTransaction()
            .add(R.id.kycNavigatorContainer, entry.createFragment(activity), entry.tag).commitNow()
        val hold = navigator()!!.childFragmentManager.findFragmentByTag(entry.tag)!!
        KycGovernanceViewModel.get(hold).warningText.value = "held"
        idle(300) { false }
        assertEquals("held", hold.requireView().findViewById<TextView>(R.id.warningTitle)!!.text.toString())

        activity.onBackPressedDispatcher.onBackPressed()
        idle(300) { false }
        assertNotNull(navigator())

        hold.requireView().findViewById<View>(R.id.governanceTraderoom)!!.performClick()
        idle { navigator() == null }
        assertNull(navigator())
    }

    private fun idle(millis: Long = 10_000, until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        } while (!until() && System.currentTimeMillis() < deadline)
    }
}
