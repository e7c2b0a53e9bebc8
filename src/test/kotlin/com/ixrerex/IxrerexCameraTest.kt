/*
 * Checks the camera layer under Robolectric: the bitmap helpers (rotate, crop, NV21 decoding), the
 * mapping of an on-screen extraction area into frame coordinates, the CameraX manager's binding
 * and fallback path, and the barcode extraction client. Each test builds its own inputs. The
 * camera test registers a camera with the shadow CameraManager and calls idle() after each
 * asynchronous call, because setup, flash and capture results are posted to the main looper. The
 * barcode test draws a PDF417 code with ZXing, converts it to NV21 by hand and feeds it to a
 * BarcodeClient that uses the Google Vision scanner.
 */
package com.ixrerex

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import androidx.camera.core.ImageProxy
import org.robolectric.RuntimeEnvironment
import com.google.zxing.BarcodeFormat as ZxingFormat
import com.google.zxing.MultiFormatWriter
import com.ixrerex.camerax.CameraXManager
import com.ixrerex.commons.camera.CameraCallbackInterface
import com.ixrerex.commons.camera.CameraManagerConfig
import com.ixrerex.commons.camera.CameraSettings
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.camera.Size
import com.ixrerex.commons.camera.frameCropRect
import com.ixrerex.commons.utils.crop
import com.ixrerex.commons.utils.nv21ToBitmap
import com.ixrerex.commons.utils.rotate
import com.ixrerex.core.enums.UploadResolution
import com.ixrerex.core.extraction.ExtractionClient
import com.ixrerex.core.extraction.ExtractionUpdateInterface
import com.ixrerex.core.extraction.ExtractionUpdateState
import com.ixrerex.core.extraction.barcode.extraction.BarcodeClient
import com.ixrerex.core.extraction.barcode.model.BarcodeDataModel
import com.ixrerex.core.extraction.barcode.scanner.GoogleVisionScanner
import com.ixrerex.core.models.PhysicalIdScanPartModel
import com.ixrerex.core.models.UploadSettingsModel
import com.ixrerex.core.persistence.DataManager
import com.ixrerex.core.scope.DefaultScopeProvider
import com.ixrerex.sdk.enums.IxrerexCameraFacing
import com.ixrerex.sdk.enums.IxrerexCredentialPart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import java.util.concurrent.Executor

/**
 * The Robolectric runner supplies Bitmap, Looper and CameraManager on the JVM; without it the
 * graphics and camera calls below would have no implementation.
 */
@RunWith(RobolectricTestRunner::class)
class IxrerexCameraTest {

    /**
     * The application context is shared by the camera manager setup and the barcode client.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun bitmapsRotateCropAndComeFromNv21() {
        // A 2x1 bitmap with a different colour on each side, so the direction of the turn can be
        // read from where each pixel ends up.
        val bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888).apply {
            setPixel(0, 0, Color.RED)
            setPixel(1, 0, Color.BLUE)
        }
        // recycle = false keeps the source bitmap usable for the crop check further down.
        val turned = bitmap.rotate(90, recycle = false)
        // A quarter turn swaps the sides, so 2x1 becomes 1x2.
        assertEquals(1, turned.width)
        assertEquals(2, turned.height)
        // a quarter turn clockwise puts the left pixel on top
        assertEquals(Color.RED, turned.getPixel(0, 0))
        assertEquals(Color.BLUE, turned.getPixel(0, 1))
        // a region past the edge is cut back to the bitmap
        assertEquals(1, bitmap.crop(Rect(1, 0, 5, 1), recycle = false).width)

        // NV21 layout: 4*4 = 16 luma bytes followed by 4*4/2 = 8 interleaved chroma bytes. Luma
        // 126 with neutral chroma 128 should decode to a near-grey pixel.
        val grey = nv21ToBitmap(ByteArray(4 * 4 + 8) { i -> if (i < 16) 126.toByte() else 128.toByte() }, 4, 4)
        assertEquals(4, grey.width)
        val pixel = grey.getPixel(2, 2)
        // mid grey, fully opaque (the test host orders the channels of a pixel buffer its own way)
        val channels = (0 until 32 step 8).map { (pixel ushr it) and 0xFF }.sorted()
        // Sorting the four bytes makes the check independent of channel order. Grey channels stay
        // at 136 or below, so the largest sorted value must be the 0xFF alpha. The hex string is
        // the failure message.
        assertTrue(Integer.toHexString(pixel), channels.take(3).all { it in 120..136 } && channels[3] == 0xFF)
    }

    @Test
    fun theCropFollowsTheExtractionAreaIntoTheTurnedFrame() {
        // The frame is 200x100 with orientation 90, so once stood up it is 100x200, the same as
        // the surface and preview sizes. Screen and frame then differ only by the turn.
        val metadata = Frame.Metadata().apply { size = Size(200, 100); orientation = 90 }
        val settings = CameraSettings().apply {
            surface = Size(100, 200)
            scaledPreview = Size(100, 200)
            preview = Size(100, 200)
        }
        // the top half of the screen is the frame's left half (the frame turns 90 degrees to stand up)
        assertEquals(Rect(0, 0, 100, 100), frameCropRect(metadata, settings, Rect(0, 0, 100, 100), centerCrop = false, capture = false))
        // With default settings and no area, centerCrop = true is expected to give the whole
        // 200x100 frame.
        assertEquals(Rect(0, 0, 200, 100), frameCropRect(metadata, CameraSettings(), null, centerCrop = true, capture = false))
    }

    /**
     * Counts previews and fallbacks so the tests can assert how often each was requested. analyze
     * closes every ImageProxy at once, because CameraX image analysis delivers no further frames
     * until the current one is closed.
     */
    private class Callback : CameraCallbackInterface {
        var previews = 0
        var fallbacks = 0
        override fun onPreviewAvailable(cameraSettings: CameraSettings) {
            previews++
        }
        override fun analyze(image: ImageProxy) = image.close()
        override fun fallbackToCamera1() {
            fallbacks++
        }
    }

    /**
     * Runs every task queued on the main looper, so posted results are delivered before the next
     * assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theCameraPluginBindsTheDeviceCameraOrFallsBack() {
        // Runs each task inline on the calling thread, so the manager's background work completes
        // within the test's own calls.
        val sameThread = Executor { it.run() }
        val none = Callback()
        // No camera is registered yet, so setup is expected to ask for exactly one fallback to
        // Camera1.
        CameraXManager(executor = sameThread).setup(context, CameraManagerConfig(), none)
        idle()
        assertEquals(1, none.fallbacks)

        // Describes a single back-facing camera with sensor orientation 90 and a flash, then
        // registers it under id "0".
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(context.getSystemService(CameraManager::class.java)).addCamera("0", characteristics)

        val callback = Callback()
        val manager = CameraXManager(executor = sameThread)
        // the front camera is asked for; the device only has a back one
        manager.setup(context, CameraManagerConfig(requestedCameraFacing = IxrerexCameraFacing.FRONT), callback)
        idle()
        // Setup binds the only camera even though FRONT was requested: there is no fallback and
        // one preview.
        assertEquals(0, callback.fallbacks)
        assertEquals(1, callback.previews)
        // The frame orientation is taken from SENSOR_ORIENTATION, 90 here.
        assertEquals(90, manager.frameMetadata.orientation)
        assertTrue(manager.cameraCapabilities.hasFlash)
        // The flash change is applied asynchronously, so isFlashOn is read only after idle().
        manager.setFlash(true)
        idle()
        assertTrue(manager.isFlashOn)
        manager.captureImage()
        idle()
        // the stand-in camera takes no pictures: a failed capture falls back
        assertEquals(1, callback.fallbacks)
        // Tears the manager down and runs the posted teardown work before the test ends.
        manager.destroy()
        idle()
    }

    /**
     * Converts a black-and-white bitmap to NV21: luma 16 for black and 235 for white, with all
     * chroma left at neutral 128. The array holds w*h luma bytes plus w*h/2 chroma bytes, for
     * example 4x2 gives 8 + 4 = 12. An odd product is rounded down by the integer division.
     */
    private fun nv21Of(bitmap: Bitmap): ByteArray {
        val w = bitmap.width
        val h = bitmap.height
        val out = ByteArray(w * h + w * h / 2) { 128.toByte() }
        for (y in 0 until h) for (x in 0 until w) {
            out[y * w + x] = (if (bitmap.getPixel(x, y) == Color.BLACK) 16 else 235).toByte()
        }
        return out
    }

    @Test
    fun idBarcodesAreReadOnceAndPublishedAsAShot() {
        // Encodes the text as PDF417 and paints it pixel by pixel; a true matrix cell is a dark
        // module.
        val matrix = MultiFormatWriter().encode("DAQ123456789", ZxingFormat.PDF_417, 400, 160)
        val code = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        for (y in 0 until matrix.height) for (x in 0 until matrix.width) code.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        val frame = Frame(nv21Of(code), Frame.Metadata().apply { size = Size(code.width, code.height); timestamp = 1 })

        val model = BarcodeDataModel()
        // The listener records each update's state in order, so the exact sequence can be
        // compared.
        val client = BarcodeClient(context, DefaultScopeProvider(), GoogleVisionScanner(), model)
        val updates = mutableListOf<ExtractionUpdateState>()
        client.listener = object : ExtractionClient.Listener {
            override fun onUpdate(update: ExtractionUpdateInterface<*>) {
                updates += update.state
            }
            override fun onResult(result: Any?) {}
        }
        // The client is configured with a data manager and the BACK part before any frame is fed.
        client.configure(DataManager(), PhysicalIdScanPartModel(IxrerexCredentialPart.BACK))
        // feed returns true when the frame was accepted as a shot, and the updates arrive as
        // saveImage, then shotTaken.
        assertTrue(client.feed(frame, CameraSettings(), Rect(0, 0, code.width, code.height)))
        assertEquals(listOf(ExtractionUpdateState.saveImage, ExtractionUpdateState.shotTaken), updates)
        // The raw bytes are read as ISO-8859-1 and trimmed before being compared with the encoded
        // text.
        assertEquals("DAQ123456789", String(model.barcodes.single().rawBytes, Charsets.ISO_8859_1).trim())
        // Feeding the same frame a second time adds no second reading to the model.
        client.feed(frame, CameraSettings(), Rect(0, 0, code.width, code.height))
        assertEquals(1, model.barcodes.size)

        // a sub-extraction cannot work on UHD uploads
        val uhd = DataManager().apply { put(UploadSettingsModel::class.java, UploadSettingsModel(UploadResolution.UHD)) }
        val sub = BarcodeClient(context, DefaultScopeProvider(), GoogleVisionScanner(), BarcodeDataModel()).apply { isSubExtraction = true }
        sub.configure(uhd, PhysicalIdScanPartModel(IxrerexCredentialPart.BACK))
        // With UHD upload settings, a client marked as a sub-extraction rejects the frame and feed
        // returns false.
        assertFalse(sub.feed(frame, CameraSettings(), Rect(0, 0, code.width, code.height)))
    }
}
