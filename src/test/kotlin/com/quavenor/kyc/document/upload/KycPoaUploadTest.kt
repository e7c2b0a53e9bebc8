package com.quavenor.kyc.document.upload

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.kyc.document.upload.poa.KycPoaUploadDocsFragment
import com.quavenor.kyc.document.upload.poa.UploadStatus
import com.quavenor.kyc.document.upload.selecttype.KycDocsTypeFragment
import com.quavenor.kyc.selection.KycSelectionViewModel
import com.quavenor.start.KycFlowHost
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj
import java.io.ByteArrayInputStream

/**
 * The flow's proof-of-address step: the document types the service takes from the user's country; the
 * picked one is started on the service, the picked files upload into it, and Complete hands it in.
 */
@RunWith(RobolectricTestRunner::class)
class KycPoaUploadTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun poaStepUploadsThePickedFilesAndHandsTheDocumentIn() {
        val userId = state.accounts.first().userId
        state.kycSteps[userId to "default"] = mutableListOf(obj("step_type" to "DOCUMENTS_POA", "step_state" to "NEW", "is_required" to true))
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = KycFlowHost.open(host)
        val navigator = { KycFlowHost.navigator(host.get())!! }
        val rows = navigator().requireView().findViewById<LinearLayout>(R.id.kycNavigatorSteps)!!
        KycFlowHost.idle { rows.childCount > 0 }
        rows.getChildAt(0).performClick()

        // the chooser: the types taken from the user's country (the council tax bill only from the United Kingdom)
        val chooser = { navigator().childFragmentManager.findFragmentByTag(KycDocsTypeFragment.TAG) as KycDocsTypeFragment? }
        val list = { chooser()?.view?.findViewById<LinearLayout>(R.id.kycDocsTypeList) }
        KycFlowHost.idle { (list()?.childCount ?: 0) > 0 }
        val view = chooser()!!.requireView()
        KycFlowHost.idle { view.findViewById<TextView>(R.id.kycDocsTypeCountry)!!.text.endsWith("United States") }
        assertEquals(listOf("Utility bill", "Bank statement"), (0 until list()!!.childCount).map { (list()!!.getChildAt(it) as TextView).text.toString() })
        val selection = KycSelectionViewModel.get(navigator())
        assertEquals(KycStepType.DOCUMENTS_POA, selection.currentStep.value?.stepType)
        val next = view.findViewById<Button>(R.id.kycDocsTypeContinue)!!
        assertFalse(next.isEnabled)
        // the country's rows can come in after a tap and clear its pick: tapped until the pick holds
        KycFlowHost.idle { next.isEnabled || !list()!!.getChildAt(1).performClick() }
        next.performClick()

        // the upload list opens with the system's file picker; the screen is made again (a rotation) while it shows,
        // and the picked PDF uploads into the started document
        val upload = { navigator().childFragmentManager.findFragmentByTag(KycPoaUploadDocsFragment.TAG) as KycPoaUploadDocsFragment? }
        KycFlowHost.idle { upload()?.view != null }
        val document = state.kycDocuments.poaDocuments.values.single()
        assertEquals("bank_statement" to 194L, document.docType to document.countryId)
        val bytes = "%PDF-1.4 statement".toByteArray()
        pick(activity, "statement.pdf" to bytes, host)

        val vm = upload()!!.viewModel
        KycFlowHost.idle { vm.items.value?.singleOrNull()?.status == UploadStatus.COMPLETE }
        val attachment = document.attachments.values.single()
        assertEquals("statement.pdf", attachment.fileName)
        assertArrayEquals(bytes, attachment.bytes)
        val screen = upload()!!.requireView()
        KycFlowHost.idle { screen.findViewById<RecyclerView>(R.id.docsList)!!.childCount == 1 }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.placeholderText)!!.visibility)
        val complete = screen.findViewById<View>(R.id.continueBtn)!!
        assertTrue(complete.isEnabled)

        // Complete hands the document in: the step goes up for review and the flow shows its steps again
        complete.performClick()
        KycFlowHost.idle { document.completed && upload() == null && chooser() == null }
        assertEquals("PENDING", state.kycSteps[userId to "default"]!!.single().get("step_state").asString)
        KycFlowHost.idle { selection.dialogLive.value == true }
        assertEquals(100, selection.progress.value!![KycStepType.DOCUMENTS_POA])
    }

    @Test
    fun anotherCountryListsItsTypesAndARefusedFileShowsItsErrorAndARemovedFileIsDeletedOnTheService() {
        val userId = state.accounts.first().userId
        state.kycSteps[userId to "default"] = mutableListOf(obj("step_type" to "DOCUMENTS_POA", "step_state" to "NEW", "is_required" to true))
        val activity = KycFlowHost.open()
        val navigator = KycFlowHost.navigator(activity)!!
        val rows = navigator.requireView().findViewById<LinearLayout>(R.id.kycNavigatorSteps)!!
        KycFlowHost.idle { rows.childCount > 0 }
        rows.getChildAt(0).performClick()
        val chooser = { navigator.childFragmentManager.findFragmentByTag(KycDocsTypeFragment.TAG) as KycDocsTypeFragment? }
        val types = { chooser()?.view?.findViewById<LinearLayout>(R.id.kycDocsTypeList) }
        KycFlowHost.idle { (types()?.childCount ?: 0) > 0 }
        val country = chooser()!!.requireView().findViewById<TextView>(R.id.kycDocsTypeCountry)!!
        KycFlowHost.idle { country.text.endsWith("United States") }

        // the document's country is picked in the answer picker; the United Kingdom also takes the council tax bill
        country.performClick()
        val picker = { navigator.childFragmentManager.findFragmentByTag(KycDocsTypeFragment.PICKER_TAG)?.view }
        KycFlowHost.idle { (picker()?.findViewById<RadioGroup>(R.id.kycSelectorQuestionAnswers)?.childCount ?: 0) > 0 }
        val answers = picker()!!.findViewById<RadioGroup>(R.id.kycSelectorQuestionAnswers)!!
        (0 until answers.childCount).map { answers.getChildAt(it) as RadioButton }.single { it.text == "United Kingdom" }.isChecked = true
        KycFlowHost.idle { picker() == null && country.text.endsWith("United Kingdom") && types()!!.childCount == 3 }
        assertEquals("Council tax bill", (types()!!.getChildAt(2) as TextView).text.toString())
        types()!!.getChildAt(2).performClick()
        val next = chooser()!!.requireView().findViewById<Button>(R.id.kycDocsTypeContinue)!!
        KycFlowHost.idle { next.isEnabled }
        next.performClick()
        val upload = { navigator.childFragmentManager.findFragmentByTag(KycPoaUploadDocsFragment.TAG) as KycPoaUploadDocsFragment? }
        KycFlowHost.idle { upload()?.view != null }
        val document = state.kycDocuments.poaDocuments.values.single()
        assertEquals("council_tax" to 225L, document.docType to document.countryId)

        // an empty file is refused by the service: its row fails with the reason, and nothing can be completed
        pick(activity, "empty.png" to ByteArray(0))
        val vm = upload()!!.viewModel
        KycFlowHost.idle { vm.items.value?.singleOrNull()?.status == UploadStatus.ERROR }
        assertEquals("The file is empty", vm.items.value!!.single().errorMessage)
        val complete = upload()!!.requireView().findViewById<View>(R.id.continueBtn)!!
        assertFalse(complete.isEnabled)
        assertTrue(document.attachments.isEmpty())

        // a file that came through and is then removed is deleted on the service
        upload()!!.requireView().findViewById<View>(R.id.addFilesBtn)!!.performClick()
        pick(activity, "bill.jpg" to byteArrayOf(1, 2, 3))
        KycFlowHost.idle { vm.items.value?.any { it.fileName == "bill.jpg" && it.status == UploadStatus.COMPLETE } == true }
        assertEquals(listOf("bill.jpg"), document.attachments.values.map { it.fileName })
        KycFlowHost.idle { complete.isEnabled }
        val list = upload()!!.requireView().findViewById<RecyclerView>(R.id.docsList)!!
        KycFlowHost.idle { list.childCount == 2 }
        list.getChildAt(1).findViewById<View>(R.id.removeBtn)!!.performClick()
        KycFlowHost.idle { document.attachments.isEmpty() }
        KycFlowHost.idle { vm.items.value?.map { it.fileName } == listOf("empty.png") }
        assertFalse(document.completed)
    }

    /** Answers the document picker the screen opened with [file] (a content URI the picker hands back); [host]: made again first. */
    private fun pick(activity: Activity, file: Pair<String, ByteArray>, host: ActivityController<FragmentActivity>? = null) {
        var picker: ShadowActivity.IntentForResult? = null
        KycFlowHost.idle { shadowOf(activity).nextStartedActivityForResult?.let { picker = it; true } ?: false }
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker!!.intent.action)
        val uri = Uri.parse("content://com.example.documents/${file.first}")
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(file.second))
        if (host == null) shadowOf(activity).receiveResult(picker!!.intent, Activity.RESULT_OK, Intent().setData(uri))
        else host.recreate().get().activityResultRegistry.dispatchResult(picker!!.requestCode, Activity.RESULT_OK, Intent().setData(uri))
    }
}
