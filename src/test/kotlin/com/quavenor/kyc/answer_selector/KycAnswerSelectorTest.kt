/*
 * Seeds one required, new TIN step for the first account, opens the KYC flow through KycFlowHost,
 * and taps the step row and then the TIN country field. It then works the picker found under
 * KycTinFragment.PICKER_TAG in the navigator's child fragment manager. The expected answers are
 * three countries with the first one checked, two left after searching "united", and "United
 * Kingdom" in the country field once the second answer is checked and the picker is gone. Each
 * step waits through KycFlowHost.idle for a UI condition.
 */
package com.quavenor.kyc.answer_selector

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.quavenor.R
import com.quavenor.kyc.tin.KycTinFragment
import com.quavenor.start.KycFlowHost
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj

/** The TIN step's country opens the answer picker over the settings' countries; search filters them, a pick becomes the country. */
@RunWith(RobolectricTestRunner::class)
class KycAnswerSelectorTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun pickingACountryFromTheTinStep() {
        val userId = state.accounts.first().userId
        // Steps are keyed by the user id and the name "default".
        state.kycSteps[userId to "default"] = mutableListOf(obj("step_type" to "TIN", "step_state" to "NEW", "is_required" to true))
        val activity = KycFlowHost.open()
        val navigator = KycFlowHost.navigator(activity)!!
        val rows = navigator.requireView().findViewById<LinearLayout>(R.id.kycNavigatorSteps)!!
        KycFlowHost.idle { rows.childCount > 0 }
        rows.getChildAt(0).performClick()
        // A lambda, so each call looks the fragment and its view up again rather than holding a
        // view that may have been replaced.
        val tin = { navigator.childFragmentManager.findFragmentByTag(KycTinFragment.TAG)?.view }
        // Taps the country field only once it shows some text.
        KycFlowHost.idle { tin()?.findViewById<TextView>(R.id.kycTinCountry)?.text?.isNotEmpty() == true }
        tin()!!.findViewById<TextView>(R.id.kycTinCountry)!!.performClick()

        val picker = { navigator.childFragmentManager.findFragmentByTag(KycTinFragment.PICKER_TAG)?.view }
        KycFlowHost.idle { (picker()?.findViewById<RadioGroup>(R.id.kycSelectorQuestionAnswers)?.childCount ?: 0) > 0 }
        val answers = picker()!!.findViewById<RadioGroup>(R.id.kycSelectorQuestionAnswers)!!
        // Reads the RadioButton texts in their order within the group.
        val labels = { (0 until answers.childCount).map { (answers.getChildAt(it) as RadioButton).text.toString() } }
        assertEquals(listOf("United States", "United Kingdom", "Germany"), labels())
        assertEquals(true, (answers.getChildAt(0) as RadioButton).isChecked)

        picker()!!.findViewById<android.view.View>(R.id.searchBtn)!!.performClick()
        picker()!!.findViewById<EditText>(R.id.searchEdit)!!.setText("united")
        // Waits for the filter to leave two answers: the two names containing "united", found
        // without regard to case.
        KycFlowHost.idle { answers.childCount == 2 }
        assertEquals(listOf("United States", "United Kingdom"), labels())

        (answers.getChildAt(1) as RadioButton).isChecked = true
        // The picker counts as closed once no view is found under its tag.
        KycFlowHost.idle { picker() == null }
        assertNull(picker())
        assertEquals("United Kingdom", tin()!!.findViewById<TextView>(R.id.kycTinCountry)!!.text.toString())
    }
}
