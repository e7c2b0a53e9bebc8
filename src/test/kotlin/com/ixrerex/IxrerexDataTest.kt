/*
 * Checks SDK data models that need no camera: parsing and ordering of supported document types,
 * folding eMRTD chip checks into one verdict and splitting the MRZ, loading country certificates
 * from a zip, images saved with a session key, camera statistics lookup by time, challenge frame
 * JSON, liveness config checks and parcel round trips. Each test builds its inputs from literals.
 * The MRZ and the certificate are constants of the class.
 */
package com.ixrerex

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Parcel
import com.amplitude.ampli.SignIn
import com.amplitude.ampli.SignUp
import com.braintreepayments.api.PayPalPhoneNumber
import com.ixrerex.commons.camera.CaptureSettings
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.utils.readBitmap
import com.ixrerex.commons.utils.saveBitmap
import com.ixrerex.core.camera.CameraDataResult
import com.ixrerex.core.camera.CameraStatistics
import com.ixrerex.core.credentials.RequiredPart
import com.ixrerex.core.data.document.PhysicalDocumentType
import com.ixrerex.core.enums.EMRTDStatus
import com.ixrerex.core.extraction.nfc.core.data.PassportDataDetails
import com.ixrerex.core.extraction.nfc.core.data.ReadResult
import com.ixrerex.core.extraction.nfc.core.data.ReadState
import com.ixrerex.core.extraction.nfc.core.data.Verdict
import com.ixrerex.core.extraction.nfc.core.models.CertificateModel
import com.ixrerex.core.extraction.nfc.core.models.EmrtdDataModel
import com.ixrerex.core.models.AuthorizationModel
import com.ixrerex.core.processor.challenge.CameraChallengeFrame
import com.ixrerex.core.processor.challenge.CameraChallengeState
import com.ixrerex.liveness.DaClient2
import com.ixrerex.nv.models.automation.ScanMetaData
import com.ixrerex.sdk.document.IxrerexDocumentType
import com.ixrerex.sdk.enums.IxrerexCredentialPart
import kotlinx.coroutines.runBlocking
import org.jmrtd.lds.icao.MRZInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.util.Date
import java.util.TreeMap
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class IxrerexDataTest {

    /**
     * Builds a document JSON with one PLASTIC/ID1 variant whose parts array is the given text; ""
     * gives an empty parts array.
     */
    private fun docJson(type: String, sides: String) =
        JSONObject("""{"idType":"$type","variants":[{"variant":"PLASTIC","format":"ID1","parts":[$sides]}]}""")

    @Test
    fun supportedDocumentsParseAndSortPassportFirst() {
        // An ID card whose FRONT part lists BARCODE extraction and whose BACK part has no
        // extraction key.
        val id = PhysicalDocumentType(docJson("ID_CARD", """{"side":"FRONT","extraction":["BARCODE"]},{"side":"BACK"}"""))
        val visa = PhysicalDocumentType(docJson("VISA", """{"side":"FRONT"}"""))
        val passport = PhysicalDocumentType(docJson("PASSPORT", """{"side":"FRONT"}"""))
        val licence = PhysicalDocumentType(docJson("DRIVING_LICENSE", """{"side":"FRONT"}"""))
        // Sorting puts PASSPORT first, then DRIVING_LICENSE, ID_CARD and VISA, whatever the input
        // order (here id, visa, passport, licence).
        assertEquals(
            listOf(IxrerexDocumentType.PASSPORT, IxrerexDocumentType.DRIVING_LICENSE, IxrerexDocumentType.ID_CARD, IxrerexDocumentType.VISA),
            listOf(id, visa, passport, licence).sorted().map { it.idType }
        )
        val variant = id.variants.single()
        assertTrue(variant.hasPart(IxrerexCredentialPart.BACK))
        // A part without an extraction key parses to an empty list, not null.
        assertEquals(emptyList<Any>(), variant.getPart(IxrerexCredentialPart.BACK).extraction)
        // Asking for a part the variant does not have throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { variant.getPart(IxrerexCredentialPart.FACE) }
        // Equality does not depend on the parts: the same type with an empty parts list equals the
        // full ID card.
        assertEquals(id, PhysicalDocumentType(docJson("ID_CARD", "")))
        // An unknown side name makes parsing throw.
        assertThrows(IllegalArgumentException::class.java) { PhysicalDocumentType(docJson("ID_CARD", """{"side":"SIDEWAYS"}""")) }
        assertEquals(RequiredPart.NONE, RequiredPart.fromString("front"))
    }

    private val td3 = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<L898902C36UTO7408122F1204159ZE184226B<<<<<10"

    @Test
    fun chipChecksFoldIntoOneVerdictAndTheMrzSplitsIntoLines() {
        // The parsed MRZInfo goes into the details so the name and country getters have data.
        // model() pairs any list of chip results with these details and the raw MRZ.
        val details = PassportDataDetails().apply { addMrzInfo(MRZInfo(td3)) }
        fun model(vararg results: ReadResult) = EmrtdDataModel(results.toList(), details, td3)

        // Successful BAC and passive-auth DSC checks together give VERIFIED.
        val verified = model(ReadResult(ReadState.BAC_CHECK, Verdict.SUCCESSFUL), ReadResult(ReadState.PASSIVE_AUTH_DSC_CHECK, Verdict.SUCCESSFUL))
        assertEquals(EMRTDStatus.VERIFIED, verified.getVerificationStatus())
        assertEquals(td3.substring(0, 44), verified.mrzData.mrzLine1)
        // TD3 has only two lines, so there is no third line.
        assertNull(verified.mrzData.mrzLine3)
        // The '<' filler between given names becomes a space: ANNA<MARIA gives "ANNA MARIA".
        assertEquals("ANNA MARIA", verified.getMrzFirstName())
        assertEquals("UTO", verified.getMrzIssuingCountry())
        // a step that did not run reports 2
        assertEquals(2, verified.getActiveAuthResult())

        // A single ERROR or FAILED in BAC or passive auth gives DENIED, even when active auth
        // succeeded.
        assertEquals(EMRTDStatus.DENIED, model(ReadResult(ReadState.BAC_CHECK, Verdict.ERROR), ReadResult(ReadState.ACTIVE_AUTH_CHECK, Verdict.SUCCESSFUL)).getVerificationStatus())
        assertEquals(EMRTDStatus.DENIED, model(ReadResult(ReadState.PASSIVE_AUTH_HASH_CHECK, Verdict.FAILED), ReadResult(ReadState.ACTIVE_AUTH_CHECK, Verdict.SUCCESSFUL)).getVerificationStatus())
        // When the only result is an active-auth check that is NOT_AVAILABLE, the overall status
        // is NOT_AVAILABLE.
        assertEquals(EMRTDStatus.NOT_AVAILABLE, model(ReadResult(ReadState.ACTIVE_AUTH_CHECK, Verdict.NOT_AVAILABLE)).getVerificationStatus())

        // Per-data-group hash verdicts keyed by group number. The expected output lists "10"
        // before "2", which is string order rather than the TreeMap's numeric order, with 1 for
        // FAILED and 0 for SUCCESSFUL.
        val hashes = ReadResult(ReadState.PASSIVE_AUTH_HASH_CHECK, Verdict.SUCCESSFUL, TreeMap(mapOf(2 to Verdict.SUCCESSFUL, 10 to Verdict.FAILED)))
        assertEquals(listOf("10" to 1, "2" to 0), model(hashes).getHtCheckResults()!!.toList())
    }

    @Test
    fun countryCertificatesLoadFromAZipOneEntryPerCountry() = runBlocking {
        // Builds an in-memory zip with one entry, DEU.pem. The use block closes the
        // ZipOutputStream so the zip directory is written before toByteArray reads the bytes;
        // without it the archive would be incomplete.
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use {
                it.putNextEntry(ZipEntry("DEU.pem"))
                it.write(CERT.toByteArray())
                it.closeEntry()
            }
        }.toByteArray()
        val model = CertificateModel()
        model.addFromZip(zip.inputStream())
        // The lookup ignores case: "deu" finds the entry named DEU.pem.
        assertTrue("deu" in model)
        assertEquals(1, model["DEU"].size)
        // A country with no entry gives an empty list rather than throwing.
        assertTrue(model["FRA"].isEmpty())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun imagesSavedWithOneSessionKeyDifferOnDiskAndReadBack() {
        val key = AuthorizationModel.SessionKey.generate()
        val image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // Saves the same red image twice with the same key, each to its own temp file.
        val files = List(2) { File.createTempFile("image", ".png").also { saveBitmap(image, it, Bitmap.CompressFormat.PNG, 100, key) } }
        // The first 16 bytes of the two files differ, so the output is not fixed by the key and
        // the image alone.
        assertFalse(files[0].readBytes().copyOf(16).contentEquals(files[1].readBytes().copyOf(16)))
        // Reading with the same key restores the pixels, so the centre pixel is red again.
        assertEquals(Color.RED, readBitmap(files[1].path, key)!!.getPixel(1, 1))
    }

    @Test
    fun cameraStatisticsPickTheEntryCoveringATime() {
        val result = CameraDataResult()
        // The third call reuses id 1. Two entries remain, and the later id 1 entry (count 7) is
        // the one kept.
        result.addStatistics(CameraStatistics(id = 1, timestamp = 100, count = 5, start_time = 100, end_time = 200))
        result.addStatistics(CameraStatistics(id = 2, timestamp = 300, count = 1, start_time = 250))
        result.addStatistics(CameraStatistics(id = 1, timestamp = 150, count = 7, start_time = 100, end_time = 200))
        assertEquals(2, result.statistics.size)
        // Time 150 falls inside id 1's window of 100 to 200.
        assertEquals(1, result.getModel(150).mostRelevant.id)
        // Time 400 is after id 1's end of 200. Id 2 starts at 250 and has no end, so it covers
        // 400.
        assertEquals(2, result.getModel(400).mostRelevant.id)
        // The most frequent entry is chosen by count: id 1 with 7 beats id 2 with 1, whatever the
        // time.
        assertEquals(7, result.getModel(400).mostFrequent.count)
        // Duration is the timestamp minus start_time: 250 - 100 = 150.
        assertEquals(150L, CameraStatistics(start_time = 100, timestamp = 250).getDuration())
    }

    @Test
    fun aColourChallengeFrameWritesItsJson() {
        val metadata = Frame.Metadata().apply { timestamp = 42; iso = 100 }
        // The focus argument is 255^3/2 and the JSON holds 0.5, so focus is written divided by
        // 255^3. rgb(10, 20, 30) is split into channels, so green is 20.
        val json = CameraChallengeFrame("c1", Color.rgb(10, 20, 30), 5, 255.0 * 255 * 255 / 2, 6, CaptureSettings(), metadata, CameraChallengeState.CAPTURE).toJsonObject()
        assertEquals("CAPTURE", json.getString("state"))
        assertEquals(20, json.getInt("green"))
        assertEquals(0.5, json.getDouble("focus"), 1e-9)
        // Default CaptureSettings give an empty colorMatrix array.
        assertEquals(0, json.getJSONArray("colorMatrix").length())
    }

    @Test
    fun livenessConfigNeedsADirectBufferOrAnOverride() {
        // A heap buffer is rejected and so is a missing buffer; only the direct buffer on the next
        // line is accepted.
        assertThrows(IllegalArgumentException::class.java) { DaClient2.Config("selfie", ByteBuffer.allocate(4)) }
        assertThrows(IllegalArgumentException::class.java) { DaClient2.Config("selfie") }
        DaClient2.Config("selfie", ByteBuffer.allocateDirect(4))
        val event = DaClient2.Event("frame", 7, arrayOf("iso" to "100", "data" to ByteBuffer.allocateDirect(16)))
        // toString prints "[id] name:" followed by key = value pairs, with a buffer shown by its
        // capacity. get looks a value up by its key.
        assertEquals("[7] frame: iso = 100, data = ByteBuffer[16]", event.toString())
        assertEquals("100", event["iso"])
    }

    @Test
    fun parcelsComeBackAndAbsentStringsAreEmpty() {
        // A null string is written first, so the phone number reads back with "" in its place.
        // setDataPosition(0) rewinds the parcel before reading.
        val parcel = Parcel.obtain()
        parcel.writeString(null)
        parcel.writeString("5551234")
        parcel.setDataPosition(0)
        assertEquals(PayPalPhoneNumber("", "5551234"), PayPalPhoneNumber.CREATOR.createFromParcel(parcel))
        parcel.recycle()

        val meta = ScanMetaData(country = "DEU", scanReference = "ref", startedAt = Date(5), prefilledData = "x")
        val p2 = Parcel.obtain()
        // The scan metadata survives a write and read. Its toString shows only the scan reference.
        meta.writeToParcel(p2, 0)
        p2.setDataPosition(0)
        assertEquals(meta, ScanMetaData.CREATOR.createFromParcel(p2))
        p2.recycle()
        assertEquals("ScanMetaData{scanReference='ref'}", meta.toString())

        assertEquals("Apple ID", SignIn.SignInType.APPLE_ID.value)
        // The SignIn and SignUp type enums carry the same values in the same order, and no
        // AccountType carries "Apple ID".
        assertEquals(SignIn.SignInType.entries.map { it.value }, SignUp.SignUpType.entries.map { it.value })
        assertFalse(SignUp.AccountType.entries.any { it.value == "Apple ID" })
    }

    companion object {
        /**
         * A PEM certificate, stored as the single DEU.pem zip entry in the certificate test.
         */
        private const val CERT = """-----BEGIN CERTIFICATE-----
MIIBmDCCAT2gAwIBAgIUIVm9Fddc4m4/9yZe6LGGLNgwQBQwCgYIKoZIzj0EAwIw
ITESMBAGA1UEAwwJVGVzdCBDU0NBMQswCQYDVQQGEwJERTAeFw0yNjEyMTYwNTQz
MDVaFw0zNjEyMTMwNTQzMDVaMCExEjAQBgNVBAMMCVRlc3QgQ1NDQTELMAkGA1UE
BhMCREUwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAASXDys/62TXeXkBd0kDooeI
BFYVQKTuZs1SzAKSacXX/pnzSc2Zi0a4nFgqbTEJS6fLuzg2x6pP5z6yiUlIQL8K
o1MwUTAdBgNVHQ4EFgQUtREpxCUfnSyKuE9HWnBLzoOOs6UwHwYDVR0jBBgwFoAU
tREpxCUfnSyKuE9HWnBLzoOOs6UwDwYDVR0TAQH/BAUwAwEB/zAKBggqhkjOPQQD
AgNJADBGAiEAvIeJL7NTriKtwwn8w+XMPo4x5+YWzdL2TswgXtDHg4MCIQDurKEi
gt4ejUs2/ivKxeTtgB78LaU5tEtx8VA+ERh0mQ==
-----END CERTIFICATE-----
"""
    }
}
