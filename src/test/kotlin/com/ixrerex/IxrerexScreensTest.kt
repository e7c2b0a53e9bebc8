/*
 * UI tests for the default SDK screens: the document upload flow through the system file picker
 * and its retry dialog, a photo run ending without a camera, the supported documents list and its
 * search, the digital document bottom sheet, and dialogs and scan state save and restore.
 * documentRun drives the activity from launch to a picker result. The other tests build an
 * activity and view model directly and check views by id.
 */
package com.ixrerex

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commitNow
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ixrerex.core.data.document.PhysicalDocumentType
import com.ixrerex.core.interfaces.ScanPartInterface
import com.ixrerex.defaultui.IxrerexActivity
import com.ixrerex.defaultui.R
import com.ixrerex.defaultui.view.IxrerexDialog
import com.ixrerex.defaultui.view.SupportedDocumentsFragment
import com.ixrerex.defaultui.view.digitaldocbottomsheet.DigitalDocumentSelectionBottomSheet
import com.ixrerex.defaultui.view.scan.scanstates.IDScanState
import com.ixrerex.sdk.credentials.IxrerexIDCredential
import com.ixrerex.sdk.data.IxrerexTiltState
import com.ixrerex.sdk.document.IxrerexDigitalDocument
import com.ixrerex.sdk.enums.IxrerexCredentialPart
import com.ixrerex.sdk.enums.IxrerexScanStep
import com.ixrerex.sdk.result.IxrerexError
import com.ixrerex.sdk.result.IxrerexResult
import com.ixrerex.sdk.scanpart.IxrerexScanPart
import ixrerex.dui.DocumentSelectionViewModel
import ixrerex.dui.IxrerexViewModel
import ixrerex.dui.ReadyScanState
import ixrerex.dui.TiltScanState
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class IxrerexScreensTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Launches the activity, clicks the upload row and checks that a document picker was started.
     * It then writes the bytes to a temp file and returns that file's Uri as the picker result;
     * null bytes give a result with no data. Returns the activity and the clicked row.
     */
    private fun documentRun(bytes: ByteArray?): Pair<IxrerexActivity, View> {
        val activity = Robolectric.buildActivity(IxrerexActivity::class.java).setup().get()
        idle()
        val root = activity.requireViewById<View>(R.id.dv_file_container)
        assertEquals("Upload a PDF", root.requireViewById<TextView>(R.id.item_name).text.toString())
        root.performClick()
        idle()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        val uri = bytes?.let { Uri.fromFile(File.createTempFile("doc", ".bin").apply { writeBytes(it) }) }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
        return activity to root
    }

    @Test
    fun aFileOfAnotherKindAsksForARetry() {
        // The file content is "hello", which is not a PDF, so the wrong-type retry dialog is
        // shown.
        val (activity, _) = documentRun("hello".toByteArray())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(com.ixrerex.core.R.string.ixrerex_dv_retry_type), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The positive button is the retry choice.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // trying again opens the file picker again
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun aPhotoWithoutACameraEndsTheRunWithThatError() {
        val activity = Robolectric.buildActivity(IxrerexActivity::class.java).setup().get()
        idle()
        activity.requireViewById<View>(R.id.dv_photo_container).performClick()
        // Polls for up to 10 seconds, running the looper every 50 ms; the sleeps let work on other
        // threads progress between runs.
        val deadline = System.currentTimeMillis() + 10_000
        do {
            idle()
            Thread.sleep(50)
        } while (shadowOf(activity).resultIntent == null && System.currentTimeMillis() < deadline)
        idle()
        // The run ends cancelled, and its IxrerexResult extra carries the CAMERA_UNAVAILABLE error
        // code.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent.getSerializableExtra(IxrerexActivity.EXTRA_RESULT) as IxrerexResult
        assertEquals(IxrerexError.CAMERA_UNAVAILABLE, result.error!!.code)
    }

    /**
     * A minimal document JSON holding only idType.
     */
    private fun doc(type: String) = PhysicalDocumentType(JSONObject("""{"idType":"$type"}"""))

    /**
     * A scan part that counts start calls, so the test can check that retry restarts scanning.
     */
    private class Part : ScanPartInterface {
        override val credentialPart = IxrerexCredentialPart.FRONT
        override var currentStep: IxrerexScanStep? = null
        var starts = 0
        override fun sendScanStep(step: IxrerexScanStep, data: Any?) {}
        override fun start() {
            starts++
        }
        override fun cancel() {}
    }

    @Test
    fun supportedDocumentsListCountriesWithTheirDocumentsAndFilter() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val model = ViewModelProvider(activity)[IxrerexViewModel::class.java]
        // DE has two documents and FR has one. The expected 5 rows match two country headers plus
        // three documents.
        model.startCredential(IxrerexIDCredential(mapOf("DE" to listOf(doc("ID_CARD"), doc("PASSPORT")), "FR" to listOf(doc("PASSPORT")))))
        val part = Part()
        model.setScanPart(IxrerexScanPart(part))
        val fragment = SupportedDocumentsFragment()
        activity.supportFragmentManager.commitNow { add(android.R.id.content, fragment) }
        val list = fragment.requireView().requireViewById<RecyclerView>(R.id.rv_supported_documents_list)
        assertEquals(5, list.adapter!!.itemCount)
        val retry = fragment.requireView().requireViewById<TextView>(R.id.btn_id_retry)
        assertEquals("Retake photo", retry.text.toString())
        fragment.requireView().requireViewById<androidx.appcompat.widget.SearchView>(R.id.sv_search).setQuery("fra", false)
        // The "fra" query leaves 2 rows: FR and its passport.
        assertEquals(2, list.adapter!!.itemCount)
        // The retry button restarts the scan part exactly once.
        retry.performClick()
        assertEquals(1, part.starts)
    }

    @Test
    fun aDigitalDocumentPickDismissesTheSheetAndIsReported() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val model = ViewModelProvider(activity)[DocumentSelectionViewModel::class.java]
        val docs = arrayListOf(IxrerexDigitalDocument("ID_CARD", "DE"), IxrerexDigitalDocument("PASSPORT", "FR"))
        // The sheet's options are put into the view model's saved state under
        // "selectedDigitalDocuments".
        model.state["selectedDigitalDocuments"] = docs
        val sheet = DigitalDocumentSelectionBottomSheet()
        sheet.show(activity.supportFragmentManager, "sheet")
        idle()
        val list = sheet.requireView().requireViewById<RecyclerView>(R.id.rv_options)
        // Creates a holder of view type 0 and binds position 1 by hand, so the row can be clicked
        // without laying out the list.
        val holder = list.adapter!!.createViewHolder(list, 0)
        list.adapter!!.bindViewHolder(holder, 1)
        holder.itemView.performClick()
        idle()
        assertEquals(docs[1], model.selectedDocument.value!!.selected)
        // Picking a row reports it as selected and removes the sheet from the fragment manager.
        assertNull(activity.supportFragmentManager.findFragmentByTag("sheet"))
        // a document is used once
        assertTrue(!model.canSelect(docs[1]))
    }

    @Test
    fun dialogsAndScanStatesComeBack() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var acted = false
        // A dialog built from a title string, a message resource and a negative action with its
        // own caption.
        val dialog = IxrerexDialog.create(activity, title = "T", messageId = R.string.ixrerex_no_results_found,
            negativeAction = object : IxrerexDialog.DialogAction {
                override val caption = R.string.ixrerex_retry
                override fun onAction() {
                    acted = true
                }
            })
        assertEquals("No results found", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The negative button runs the action's onAction.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(acted)

        val tilt = IxrerexTiltState(10, 30, false)
        // A tilt state written into a bundle restores to an equal TiltScanState.
        val saved = Bundle().also { TiltScanState(tilt).save(it) }
        assertEquals(tilt, (IDScanState.restore(saved) as TiltScanState).tiltState)
        // ReadyScanState restores to the same object.
        assertEquals(ReadyScanState, IDScanState.restore(Bundle().also { ReadyScanState.save(it) }))
        // An unknown state name gives null, and so does a null bundle.
        assertNull(IDScanState.restore(Bundle().apply { putString("scanStateName", "w") }))
        assertNull(IDScanState.restore(null))
    }
}
