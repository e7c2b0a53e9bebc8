/*
 * Seeds a single DOCUMENTS_POI step, opens the KYC flow and taps its row. The test then checks
 * that the document fragment is shown, that the selection view model's current step is
 * DOCUMENTS_POI with dialogLive false, and that an IxrerexActivity was started for a result. The
 * SDK activity is built from that intent, its file container is tapped, and a temporary PDF is
 * returned to its own file request. When the SDK finishes, its result code and intent are
 * delivered back to the flow activity. The step's documents.result must then be a success holding
 * one credential of type application/pdf.
 */
package com.quavenor.kyc.document

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import com.ixrerex.defaultui.IxrerexActivity
import com.quavenor.R
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.kyc.selection.KycSelectionViewModel
import com.quavenor.start.KycFlowHost
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj
import java.io.File

/** Tapping the flow's ID-document step opens the identity SDK; the step becomes current, a PDF is uploaded in the SDK and its result reaches the step. */
@RunWith(RobolectricTestRunner::class)
class KycDocumentStepTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun documentStepScansThroughTheSdk() {
        val userId = state.accounts.first().userId
        state.kycSteps[userId to "default"] = mutableListOf(
            obj("step_type" to "DOCUMENTS_POI", "step_state" to "NEW", "is_required" to true)
        )
        val activity = KycFlowHost.open()
        val navigator = KycFlowHost.navigator(activity)!!
        val rows = navigator.requireView().findViewById<LinearLayout>(R.id.kycNavigatorSteps)!!
        KycFlowHost.idle { rows.childCount > 0 }
        rows.getChildAt(0).performClick()

        // The lambda finds the fragment again on every call; the nullable cast yields null until
        // the fragment is added.
        val step = { navigator.childFragmentManager.findFragmentByTag(KycDocumentFragment.TAG) as KycDocumentFragment? }
        KycFlowHost.idle { step()?.view != null }
        val selection = KycSelectionViewModel.get(navigator)
        KycFlowHost.idle { selection.currentStep.value != null }
        assertEquals(KycStepType.DOCUMENTS_POI, selection.currentStep.value!!.stepType)
        assertEquals(false, selection.dialogLive.value)

        // Takes the recorded start request from the flow activity, so its intent can launch the
        // SDK and later match the returned result.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(IxrerexActivity::class.java.name, started.intent.component!!.className)
        // the SDK runs from the launcher's intent: the upload method is chosen and a PDF is picked
        val sdk = Robolectric.buildActivity(IxrerexActivity::class.java, started.intent).setup().get()
        // the method choice follows the SDK's preload
        KycFlowHost.idle { sdk.findViewById<View>(com.ixrerex.defaultui.R.id.dv_file_container) != null }
        sdk.requireViewById<View>(com.ixrerex.defaultui.R.id.dv_file_container).performClick()
        // peek only looks at the SDK's own file request without taking it; the next call below
        // then takes it for its intent.
        KycFlowHost.idle { shadowOf(sdk).peekNextStartedActivityForResult() != null }
        // Writes a small body that begins with a PDF header into a temp file, whose file Uri is
        // returned as the chosen document.
        val pdf = File.createTempFile("poi", ".pdf").apply { writeText("%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n%%EOF") }
        // Answers the SDK's file request with RESULT_OK and the PDF's Uri as the data.
        shadowOf(sdk).receiveResult(shadowOf(sdk).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))
        // The SDK's resultCode and resultIntent are read only after it is finishing.
        KycFlowHost.idle { sdk.isFinishing }
        // Passes the original launch intent, so the flow activity receives the result for the
        // request it made.
        shadowOf(activity).receiveResult(started.intent, shadowOf(sdk).resultCode, shadowOf(sdk).resultIntent)
        // The result arrives asynchronously after delivery, so the test polls until it is set.
        KycFlowHost.idle { step()!!.documents.result.value != null }
        val result = step()!!.documents.result.value!!
        assertTrue(result.isSuccess)
        assertEquals("application/pdf", result.credentials.single().mimeType)
    }
}
