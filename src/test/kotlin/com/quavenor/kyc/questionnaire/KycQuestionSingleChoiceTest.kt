/*
 * Seeds one new questionnaire step and an answer stored under key 11, opens the flow host, taps
 * the first step row and works on the question screen the navigator adds. The screen is found by
 * tag prefix through a lambda because its fragment and answer views appear only after idling. The
 * picked answer is then checked in the server state, in the answer row's selection and in the
 * navigator's warning view.
 */
package com.quavenor.kyc.questionnaire

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quavenor.R
import com.quavenor.start.KycFlowHost
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj

/** The flow's questionnaire step opens at the first unanswered question; a picked answer is saved and its warning shows. */
@RunWith(RobolectricTestRunner::class)
class KycQuestionSingleChoiceTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun pickingAnAnswerSavesItAndShowsItsWarning() {
        val userId = state.accounts.first().userId
        state.kycSteps[userId to "default"] = mutableListOf(obj("step_type" to "KYC_QUESTIONNAIRE", "step_state" to "NEW", "is_required" to true))
        // With an answer already stored under key 11, the flow opens at the next question, whose
        // tag and saved answer below use key 12.
        state.kycAnswers[userId to 11] = listOf(1101)
        val activity = KycFlowHost.open()
        val navigator = KycFlowHost.navigator(activity)!!
        val rows = navigator.requireView().findViewById<LinearLayout>(R.id.kycNavigatorSteps)!!
        KycFlowHost.idle { rows.childCount > 0 }
        rows.getChildAt(0).performClick()

        val screen = { navigator.childFragmentManager.fragments.firstOrNull { it.tag?.startsWith("KycQuestionSubStep:1:") == true }?.view }
        KycFlowHost.idle { (screen()?.findViewById<LinearLayout>(R.id.kycSingleQuestionAnswers)?.childCount ?: 0) > 0 }
        val view = screen()!!
        assertEquals("What happens to a leveraged position when the market moves against you?",
            view.findViewById<TextView>(R.id.kycSingleQuestionTitle)!!.text.toString())
        val answers = view.findViewById<LinearLayout>(R.id.kycSingleQuestionAnswers)!!
        assertEquals(listOf("Losses grow with the leverage", "Nothing, the leverage protects it"),
            (0 until answers.childCount).map { (answers.getChildAt(it) as TextView).text.toString() })
        // The step list hides while a question screen is open.
        assertEquals(View.GONE, rows.visibility)

        answers.getChildAt(0).performClick()
        // Waiting on the server state rather than the view makes sure the save has arrived before
        // the stored list is compared.
        KycFlowHost.idle { state.kycAnswers[userId to 12] != null }
        assertEquals(listOf(1201), state.kycAnswers[userId to 12])
        assertTrue(answers.getChildAt(0).isSelected)
        val warning = navigator.requireView().findViewById<TextView>(R.id.kycNavigatorWarning)!!
        KycFlowHost.idle { warning.visibility == View.VISIBLE }
        assertEquals("Losses grow with the leverage", warning.text.toString())
    }
}
