/*
 * Opens the trade room itself, reaches the KYC flow through the side menu's view model, answers
 * question 12, signs the risk warning and checks the success screen the navigator shows
 * afterwards. The activity controller is kept in room so the @After step can pause, stop and
 * destroy the trade room even when an assertion fails. Each screen is looked up by tag through a
 * lambda and awaited with idle, because the fragments are added after each click rather than at
 * once.
 */
package com.quavenor.kyc.questionnaire

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.kyc.questionnaire.riskwarning.KycQuestionWarningFragment
import com.quavenor.kyc.questionnaire.success.KycQuestionnaireSuccessFragment
import com.quavenor.kyc.selection.KycSelectionViewModel
import com.quavenor.menu.di.MenuComponent
import com.quavenor.start.KycFlowHost
import com.quavenor.start.SignedInSession
import menuitems.MenuItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj

/**
 * The side menu's Verification opens the KYC flow; its questionnaire step walks to the success screen,
 * which hides the step list until Continue.
 */
@RunWith(RobolectricTestRunner::class)
class KycQuestionnaireSuccessTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)
    private var room: ActivityController<TradeRoomActivity>? = null

    @get:Rule
    val signedIn = SignedInSession(server)

    @After
    fun close() {
        // The null checks skip teardown when the test failed before a controller was stored.
        room?.pause()?.stop()?.destroy()
    }

    @Test
    fun verificationRowWalksTheQuestionnaireToItsSuccess() {
        val userId = state.accounts.first().userId
        state.kycSteps[userId to "default"] = mutableListOf(obj("step_type" to "KYC_QUESTIONNAIRE", "step_state" to "NEW", "is_required" to true))
        state.kycAnswers[userId to 11] = listOf(1102)
        val activity = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }.get()
        // The menu item click below goes through the left menu's view model, so the menu is opened
        // and its list awaited first.
        activity.requireViewById<View>(R.id.tradeMenuButton).performClick()
        KycFlowHost.idle { activity.findViewById<View?>(R.id.leftMenuList) != null }
        MenuComponent.get(activity).component().leftMenuViewModel(activity).onMenuItemClick(MenuItem("Verification"))
        KycFlowHost.idle { KycFlowHost.navigator(activity)?.view != null }
        val navigator = KycFlowHost.navigator(activity)!!

        KycFlowHost.openStep(activity, KycStepType.KYC_QUESTIONNAIRE)
        // The prefix pins the answer list to question 12, the one left open by the answer stored
        // under key 11.
        val answers = { navigator.childFragmentManager.fragments.firstOrNull { it.tag?.startsWith("KycQuestionSubStep:1:12") == true }
            ?.view?.findViewById<LinearLayout>(R.id.kycSingleQuestionAnswers) }
        KycFlowHost.idle { (answers()?.childCount ?: 0) > 0 }
        answers()!!.getChildAt(0).performClick()
        val warning = { navigator.childFragmentManager.findFragmentByTag(KycQuestionWarningFragment.TAG)?.view }
        KycFlowHost.idle { warning() != null }
        warning()!!.findViewById<EditText>(R.id.kycWarningSignature)!!.setText("Jane Doe")
        warning()!!.findViewById<View>(R.id.kycWarningAccept)!!.performClick()

        val success = { navigator.childFragmentManager.findFragmentByTag(KycQuestionnaireSuccessFragment.TAG)?.view }
        KycFlowHost.idle { success() != null }
        // The never-true condition idles for the full bound of 300, so late updates land before
        // the step list and button state are checked.
        KycFlowHost.idle(300) { false }
        val root = navigator.requireView()
        val steps = root.findViewById<View>(R.id.kycNavigatorSteps)!!
        assertEquals("Experience step has been successfully completed", success()!!.findViewById<TextView>(R.id.subtitle)!!.text.toString())
        assertEquals(View.GONE, steps.visibility)
        // While the success screen shows, the selection model keeps its button disabled; the step
        // list returns only after Continue.
        assertEquals(false, KycSelectionViewModel.get(navigator).buttonEnabled.value)

        success()!!.findViewById<View>(R.id.questionnaireSuccessContinue)!!.performClick()
        KycFlowHost.idle { steps.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, steps.visibility)
    }
}
