/*
 * Answers the one remaining question of a new questionnaire step, then follows the risk warning to
 * the success screen, checking both the screens and what reached the server state. The step's
 * progress is read from the navigator's KycSelectionViewModel at two points: with the warning open
 * and after acceptance. The wait targets the warning's filled text rather than the fragment alone,
 * so the text check runs only once it is set.
 */
package com.quavenor.kyc.questionnaire

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.quavenor.R
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.kyc.questionnaire.riskwarning.KycQuestionWarningFragment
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
import standin.server.obj

/**
 * The questionnaire's last answer opens its risk warning; accepting it sends the signature, finishes the
 * questionnaire step and opens the step's success screen.
 */
@RunWith(RobolectricTestRunner::class)
class KycRiskWarningTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun lastAnswerOpensTheWarningWhoseAcceptanceFinishesTheStep() {
        val userId = state.accounts.first().userId
        state.kycSteps[userId to "default"] = mutableListOf(obj("step_type" to "KYC_QUESTIONNAIRE", "step_state" to "NEW", "is_required" to true))
        state.kycAnswers[userId to 11] = listOf(1101)
        val activity = KycFlowHost.open()
        val navigator = KycFlowHost.navigator(activity)!!
        KycFlowHost.openStep(activity, KycStepType.KYC_QUESTIONNAIRE)
        val answers = { navigator.childFragmentManager.fragments.firstOrNull { it.tag?.startsWith("KycQuestionSubStep:1:") == true }
            ?.view?.findViewById<LinearLayout>(R.id.kycSingleQuestionAnswers) }
        KycFlowHost.idle { (answers()?.childCount ?: 0) > 0 }
        answers()!!.getChildAt(0).performClick()

        val warning = { navigator.childFragmentManager.findFragmentByTag(KycQuestionWarningFragment.TAG)?.view }
        // Trimming ignores whitespace around the shown text.
        KycFlowHost.idle { warning()?.findViewById<TextView>(R.id.kycWarningText)?.text?.isNotEmpty() == true }
        assertEquals("CFDs are complex instruments and come with a high risk of losing money.",
            warning()!!.findViewById<TextView>(R.id.kycWarningText)!!.text.toString().trim())
        val selection = KycSelectionViewModel.get(navigator)
        // With the question answered but the warning not yet accepted, the step's progress stands
        // at 90.
        assertEquals(90, selection.progress.value!![KycStepType.KYC_QUESTIONNAIRE])

        // Accept is pressed only after a signature has been typed into the field.
        warning()!!.findViewById<EditText>(R.id.kycWarningSignature)!!.setText("Jane Doe")
        warning()!!.findViewById<View>(R.id.kycWarningAccept)!!.performClick()
        val success = { navigator.childFragmentManager.findFragmentByTag(KycQuestionnaireSuccessFragment.TAG)?.view }
        KycFlowHost.idle { success() != null }
        // The typed signature is what the server stores for the user.
        assertEquals("Jane Doe", state.kycRiskWarnings[userId])
        // single() also asserts the user still has exactly one step, now PASSED; progress then
        // reaches 100.
        assertEquals("PASSED", state.kycSteps[userId to "default"]!!.single().get("step_state").asString)
        assertEquals(100, selection.progress.value!![KycStepType.KYC_QUESTIONNAIRE])
    }
}
