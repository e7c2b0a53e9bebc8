package com.quavenor.kyc.questionnaire

import androidx.fragment.app.Fragment
import com.quavenor.core.microservices.kyc.response.questionnaire.KycRiskWarning
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.kyc.analytics.KycEventStage
import com.quavenor.kyc.questionnaire.riskwarning.KycQuestionWarningViewModel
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

/** Accepting the questionnaire's risk warning sends the signature and finishes the questionnaire step. */
@RunWith(RobolectricTestRunner::class)
class KycRiskWarningTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun acceptingSendsTheSignatureAndFinishesTheStep() {
        val userId = state.accounts.first().userId
        state.kycSteps[userId to "default"] = mutableListOf(obj("step_type" to "KYC_QUESTIONNAIRE", "step_state" to "NEW", "is_required" to true))
        val activity = KycFlowHost.open()
        val screen = Fragment()
        KycFlowHost.show(activity, screen)

        val warning = KycRiskWarning("<p>Trading is <b>risky</b></p>", emptyList(), "[A-Za-z ]+")
        val vm = KycQuestionWarningViewModel.get(screen, warning, KycEventStage.STAGE_TRADING_EXPERIENCE, "risk_warning")
        val selection = KycSelectionViewModel.get(screen)
        var done = 0
        KycQuestionnaireSelectionViewModel.get(screen).verificationDone.observe(screen) { done++ }
        KycFlowHost.idle(300) { false }
        assertEquals("Trading is risky", vm.warningText.value.toString().trim())
        assertEquals(90, selection.progress.value!![KycStepType.KYC_QUESTIONNAIRE])

        vm.submitRiskWarning("Jane Doe")
        KycFlowHost.idle { done > 0 }
        assertEquals(1, done)
        assertEquals("Jane Doe", state.kycRiskWarnings[userId])
        assertEquals("PASSED", state.kycSteps[userId to "default"]!!.single().get("step_state").asString)
        assertEquals(100, selection.progress.value!![KycStepType.KYC_QUESTIONNAIRE])
    }
}
