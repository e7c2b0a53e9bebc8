package com.quavenor.kyc.questionnaire

import android.view.View
import android.widget.TextView
import com.quavenor.R
import com.quavenor.kyc.questionnaire.success.KycQuestionnaireSuccessFragment
import com.quavenor.kyc.selection.KycSelectionViewModel
import com.quavenor.start.KycFlowHost
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer

/** The questionnaire's success screen, shown in the KYC flow, hides the step list until Continue. */
@RunWith(RobolectricTestRunner::class)
class KycQuestionnaireSuccessTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun successHidesTheStepListUntilContinue() {
        val activity = KycFlowHost.open()
        val navigator = { KycFlowHost.navigator(activity) }

        val entry = KycQuestionnaireSuccessFragment.navEntry()
        KycFlowHost.show(activity, entry.createFragment(activity), entry.tag)
        KycFlowHost.idle(300) { false }

        val root = navigator()!!.view!!
        val steps = root.findViewById<View>(R.id.kycNavigatorSteps)!!
        assertEquals("Experience step has been successfully completed", root.findViewById<TextView>(R.id.subtitle)!!.text.toString())
        assertEquals(View.GONE, steps.visibility)
        assertEquals(false, KycSelectionViewModel.get(navigator()!!).buttonEnabled.value)

        root.findViewById<View>(R.id.questionnaireSuccessContinue)!!.performClick()
        KycFlowHost.idle(300) { false }
        assertEquals(View.VISIBLE, steps.visibility)
    }
}
