package com.quavenor.kyc.document.upload

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.quavenor.R
import com.quavenor.core.microservices.kyc.KycUploadRequests
import com.quavenor.core.microservices.kyc.response.document.DocumentType
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.core.microservices.kyc.response.step.KycStepState
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.kyc.document.upload.poi.KycPoiDocumentRepository
import com.quavenor.kyc.document.upload.poi.KycUploadPoiDocumentFragment
import com.quavenor.kyc.selection.KycSelectionViewModel
import com.quavenor.kyc.selection.SupportedDocProvider
import com.quavenor.start.KycFlowHost
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj
import java.io.ByteArrayInputStream
import java.util.UUID

/**
 * The proof-of-identity upload in the KYC flow (nothing in the built code opens it: shown in the flow's
 * container): a document started on the service (init-poi-document) gets one file a side, Submit hands it in.
 */
@RunWith(RobolectricTestRunner::class)
class KycPoiUploadTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun eachSideUploadsItsFileAndSubmitHandsTheDocumentIn() {
        val userId = state.accounts.first().userId
        state.kycSteps[userId to "default"] = mutableListOf(obj("step_type" to "DOCUMENTS_POI", "step_state" to "NEW", "is_required" to true))
        val activity = KycFlowHost.open()
        val type = DocumentType("id_card", "ID card")
        var sides: com.quavenor.core.microservices.kyc.response.document.PoiSidesResponse? = null
        KycUploadRequests.initPoiDocument(194, type).subscribe({ sides = it }, { throw it })
        KycFlowHost.idle { sides != null }
        val docs = sides!!.sides.map { KycPoiDocumentRepository.PoiDocumentImpl(UUID.fromString(sides!!.uuid), type, it, 90) }
        val step = KycCustomerStep(KycStepType.DOCUMENTS_POI, KycStepState.NEW, true)
        val entry = KycUploadPoiDocumentFragment.navEntry(docs.toTypedArray(), DocumentParams(step, false, SupportedDocProvider.UPLOAD))
        KycFlowHost.show(activity, entry.createFragment(activity), entry.tag)
        val navigator = KycFlowHost.navigator(activity)!!
        val screen = { navigator.childFragmentManager.findFragmentByTag(entry.tag) }
        val view = screen()!!.requireView()
        val submit = view.findViewById<View>(R.id.kycComplete)!!.findViewById<View>(R.id.bottomButton)!!
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.kycBackPreview)!!.visibility)

        // each card opens the system's picker and its file goes up to its side; Submit waits for both
        val document = state.kycDocuments.poiDocuments.values.single()
        view.findViewById<View>(R.id.kycFrontPreview)!!.performClick()
        pick(activity, "front.pdf" to "%PDF front".toByteArray())
        KycFlowHost.idle { "front" in document.files }
        assertFalse(submit.isEnabled)
        view.findViewById<View>(R.id.kycBackPreview)!!.performClick()
        pick(activity, "back.pdf" to "%PDF back".toByteArray())
        KycFlowHost.idle { "back" in document.files && submit.isEnabled }
        assertArrayEquals("%PDF back".toByteArray(), document.files["back"]!!.bytes)

        // Submit hands the document in: the step goes up for review, the screen closes and the steps show again
        submit.performClick()
        val selection = KycSelectionViewModel.get(navigator)
        KycFlowHost.idle { document.completed && screen() == null && selection.dialogLive.value == true }
        assertEquals("PENDING", state.kycSteps[userId to "default"]!!.single().get("step_state").asString)
        assertEquals(100, selection.progress.value!![KycStepType.DOCUMENTS_POI])
    }

    private fun pick(activity: Activity, file: Pair<String, ByteArray>) {
        var picker: Intent? = null
        KycFlowHost.idle { shadowOf(activity).nextStartedActivityForResult?.let { picker = it.intent; true } ?: false }
        val uri = Uri.parse("content://com.example.documents/${file.first}")
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(file.second))
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
    }
}
