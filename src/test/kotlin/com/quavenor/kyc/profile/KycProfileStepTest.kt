/*
 * Seeds three steps, taps the PROFILE row in the navigator and reads the profile screen's parts
 * list along with the shared selection view model. The seed lets the test check which steps count
 * as profile parts, what progress that gives and which step becomes current.
 */
package com.quavenor.kyc.profile

import android.widget.LinearLayout
import android.widget.TextView
import com.quavenor.R
import com.quavenor.core.microservices.kyc.response.step.KycStepType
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
import standin.server.obj

/** Tapping the flow's PROFILE step opens the profile step, which lists the profile's parts and sets the step's progress. */
@RunWith(RobolectricTestRunner::class)
class KycProfileStepTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun profileStepListsItsPartsAndProgress() {
        val userId = state.accounts.first().userId
        // Only PROFILE and PHONE show up as parts below; DOCUMENTS_POI stays a separate flow step.
        state.kycSteps[userId to "default"] = mutableListOf(
            obj("step_type" to "PROFILE", "step_state" to "PASSED", "is_required" to true),
            obj("step_type" to "PHONE", "step_state" to "NEW", "is_required" to true),
            obj("step_type" to "DOCUMENTS_POI", "step_state" to "NEW", "is_required" to true)
        )
        val activity = KycFlowHost.open()
        val navigator = KycFlowHost.navigator(activity)!!
        val rows = navigator.requireView().findViewById<LinearLayout>(R.id.kycNavigatorSteps)!!
        KycFlowHost.idle { rows.childCount > 0 }
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.tag == KycStepType.PROFILE }.performClick()

        val profile = { navigator.childFragmentManager.findFragmentByTag(KycProfileFragment.TAG)?.view?.findViewById<LinearLayout>(R.id.kycProfileParts) }
        KycFlowHost.idle { (profile()?.childCount ?: 0) > 0 }
        val list = profile()!!
        // Parts list in seed order, each as "<type> <state>".
        assertEquals(listOf("PROFILE PASSED", "PHONE NEW"), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })
        // With one of the two listed parts PASSED and the other NEW, the step's progress is
        // expected to be 50.
        assertEquals(50, KycSelectionViewModel.get(navigator).progress.value!![KycStepType.PROFILE])
        // Opening the step makes it the current step of the selection view model.
        assertEquals(KycStepType.PROFILE, KycSelectionViewModel.get(navigator).currentStep.value!!.stepType)
    }
}
