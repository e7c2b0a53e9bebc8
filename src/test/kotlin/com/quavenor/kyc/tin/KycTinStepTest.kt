/*
 * Seeds a single new TIN step, taps its row in the flow and checks the tax number screen's fields
 * against the server's settings for the signed-in user's country. The wait is on the label text,
 * so the checks run only once those settings have been applied. The navigator's
 * KycSelectionViewModel is then checked to confirm the flow treats TIN as the current step.
 */
package com.quavenor.kyc.tin

import android.view.View
import android.widget.EditText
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

/** Tapping the flow's TIN step opens the tax number step, laid out by the service's TIN settings for the user's country. */
@RunWith(RobolectricTestRunner::class)
class KycTinStepTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun tinStepShowsTheCountrysTaxNumberField() {
        val userId = state.accounts.first().userId
        state.kycSteps[userId to "default"] = mutableListOf(obj("step_type" to "TIN", "step_state" to "NEW", "is_required" to true))
        val activity = KycFlowHost.open()
        val navigator = KycFlowHost.navigator(activity)!!
        val rows = navigator.requireView().findViewById<LinearLayout>(R.id.kycNavigatorSteps)!!
        KycFlowHost.idle { rows.childCount > 0 }
        rows.getChildAt(0).performClick()

        // KycTinFragment.TAG is the tag the navigator adds the step under.
        val tin = { navigator.childFragmentManager.findFragmentByTag(KycTinFragment.TAG)?.view }
        KycFlowHost.idle { tin()?.findViewById<TextView>(R.id.kycTinLabel)?.text?.isNotEmpty() == true }
        val view = tin()!!
        assertEquals("Social Security Number", view.findViewById<TextView>(R.id.kycTinLabel)!!.text.toString())
        assertEquals("United States", view.findViewById<TextView>(R.id.kycTinCountry)!!.text.toString())
        assertEquals("123-45-6789", view.findViewById<EditText>(R.id.kycTinInput)!!.hint.toString())
        // The requirement line stays hidden for this country's settings.
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.kycTinRequirement)!!.visibility)
        val selection = KycSelectionViewModel.get(navigator)
        assertEquals(KycStepType.TIN, selection.currentStep.value!!.stepType)
        // The step has just been opened, so its progress is still 0, and the step list hides while
        // the step is shown.
        assertEquals(0, selection.progress.value!![KycStepType.TIN])
        assertEquals(View.GONE, rows.visibility)
    }
}
