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
import com.quavenor.kyc.questionnaire.success.KycQuestionnaireSuccessFragment
import com.quavenor.kyc.selection.KycSelectionViewModel
import com.quavenor.start.StandInSession
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The questionnaire's success screen, shown in the KYC flow, hides the step list until Continue. */
@RunWith(RobolectricTestRunner::class)
class KycQuestionnaireSuccessTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @Before
    fun signIn() = StandInSession.signIn(app, server)

    @After
    fun stop() = StandInSession.signOutAndStop(app, server)

    @Test
    fun successHidesTheStepListUntilContinue() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        KycProviderImpl.startKycFromContext(activity, KycBuilder())
        val navigator = { activity.supportFragmentManager.findFragmentByTag(KycNavigatorFragment.FRAGMENT_TAG) as KycNavigatorFragment? }
        idle { navigator()?.view != null }

        val entry = KycQuestionnaireSuccessFragment.navEntry()
        navigator()!!.childFragmentManager.beginTransaction()
            .add(R.id.kycNavigatorContainer, entry.createFragment(activity), entry.tag).commitNow()
        idle(300) { false }

        val root = navigator()!!.view!!
        val steps = root.findViewById<View>(R.id.kycNavigatorSteps)!!
        assertEquals("Experience step has been successfully completed", root.findViewById<TextView>(R.id.subtitle)!!.text.toString())
        assertEquals(View.GONE, steps.visibility)
        assertEquals(false, KycSelectionViewModel.get(navigator()!!).buttonEnabled.value)

        root.findViewById<View>(R.id.questionnaireSuccessContinue)!!.performClick()
        idle(300) { false }
        assertEquals(View.VISIBLE, steps.visibility)
    }

    private fun idle(millis: Long = 10_000, until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        } while (!until() && System.currentTimeMillis() < deadline)
    }
}
