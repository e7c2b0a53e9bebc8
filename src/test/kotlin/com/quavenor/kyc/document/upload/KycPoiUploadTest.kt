package com.quavenor.kyc.document.upload

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quavenor.R
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.kyc.document.upload.poi.KycUploadPoiDocumentFragment
import com.quavenor.kyc.document.upload.selecttype.KycDocsTypeFragment
import com.quavenor.kyc.selection.KycSelectionViewModel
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
import unnamed.ClassNames

/**
 * The proof-of-identity upload, opened by the KYC flow's document step that names it: the document's type
 * starts it on the service (init-poi-document), it gets one file a side, Submit hands it in.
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
        state.kycSteps[userId to "default"] = mutableListOf(obj("step_type" to "DOCUMENTS_POI", "step_state" to "NEW", "is_required" to true, "provider" to "UPLOAD"))
        val activity = KycFlowHost.open()
        KycFlowHost.openStep(activity, KycStepType.DOCUMENTS_POI)

        // the step names the upload: its document's type first (the ID card), which starts the document on the service
        val navigator = KycFlowHost.navigator(activity)!!
        val chooser = { navigator.childFragmentManager.findFragmentByTag(KycDocsTypeFragment.TAG) }
        val list = { chooser()?.view?.findViewById<LinearLayout>(R.id.kycDocsTypeList) }
        KycFlowHost.idle { (list()?.childCount ?: 0) > 1 && chooser()!!.requireView().findViewById<TextView>(R.id.kycDocsTypeCountry)!!.text.endsWith("United States") }
        // the country's rows can come in after a tap and clear its pick: tapped until the pick holds
        val next = chooser()!!.requireView().findViewById<View>(R.id.kycDocsTypeContinue)!!
        KycFlowHost.idle { next.isEnabled || !list()!!.getChildAt(1).performClick() }
        next.performClick()
        val tag = ClassNames.nameOf(KycUploadPoiDocumentFragment::class)
        val screen = { navigator.childFragmentManager.findFragmentByTag(tag) }
        KycFlowHost.idle { screen()?.view != null }
        assertEquals("id_card", state.kycDocuments.poiDocuments.values.single().docType)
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
