/*
 * Runs barcode extraction on camera frames: each preview frame (process) or high-resolution
 * capture (capture) becomes a cropped bitmap, is stored in maps keyed by its timestamp, and is
 * handed to the scanner under that timestamp. The scanner callbacks installed in configure look up
 * the bitmap and camera connection data by the same timestamp and merge new barcodes into the
 * shared data model. Unless running as a sub-extraction, they also publish image and shot updates,
 * then record a per-timestamp outcome that the completion callback turns into result. configure
 * must run before frames arrive, since it installs the listeners and sets up the scanner formats;
 * destroy empties all pending maps and closes the scanner.
 */
package com.ixrerex.core.extraction.barcode.extraction

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect

import com.ixrerex.commons.camera.CameraSettings
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.log.Log
import com.ixrerex.commons.utils.applyPreviewFrameCropToHighResolutionFrame
import com.ixrerex.commons.utils.cropRotateScale
import com.ixrerex.commons.utils.nv21ToBitmap
import com.ixrerex.core.camera.CameraConnectionData
import com.ixrerex.core.enums.UploadResolution
import com.ixrerex.core.extraction.ExtractionClient
import com.ixrerex.core.extraction.ExtractionUpdateInterface
import com.ixrerex.core.extraction.ExtractionUpdateState
import com.ixrerex.core.extraction.barcode.model.BarcodeDataModel
import com.ixrerex.core.extraction.barcode.model.BarcodeFormat
import com.ixrerex.core.extraction.barcode.scanner.BarcodeScannerInterface
import com.ixrerex.core.extraction.result.ExtractionResult
import com.ixrerex.core.extraction.result.ImageExtractionResult
import com.ixrerex.core.model.StaticModel
import com.ixrerex.core.models.PhysicalIdScanPartModel
import com.ixrerex.core.models.UploadSettingsModel
import com.ixrerex.core.persistence.DataManager
import com.ixrerex.core.scope.ScopeProviderInterface

import java.util.concurrent.ConcurrentHashMap

private const val TAG = "BarcodeClient"

/**
 * Pairs an injected scanner with a data model whose barcode list keeps growing across frames until
 * init clears it.
 */
class BarcodeClient(
    context: Context,
    scopeProvider: ScopeProviderInterface,
    private val scanner: BarcodeScannerInterface,
    private val dataModel: BarcodeDataModel,
) : ExtractionClient(context, scopeProvider) {

    /**
     * Frames are fed only while the scanner reports itself initialized, which for the ML Kit
     * scanner means after a successful setup and before destroy.
     */
    override fun shouldFeed(): Boolean {
        return scanner.isInitialized
    }

    override fun init() {
        super.init()
        // Clearing here drops barcodes from an earlier run, so the contains check in the success
        // listener starts from an empty list.
        dataModel.barcodes.clear()
    }

    /**
     * Guards bitmap creation plus scanner submission in process and capture against
     * scanner.destroy, so no frame is submitted while the scanner is being torn down.
     */
    private val lock = Any()
    /**
     * Entries are removed by the success or error listener for their timestamp; a frame whose
     * callback never fires stays until destroy clears the map.
     */
    private val pendingBitmaps = ConcurrentHashMap<Long, Bitmap>()
    private val pendingConnectionData = ConcurrentHashMap<Long, CameraConnectionData>()
    /**
     * Written by the success listener and consumed by the completion listener; the error listener
     * writes no entry, so completion then falls back to false.
     */
    private val pendingResults = ConcurrentHashMap<Long, Boolean>()

    init {
        centerCropExtractionArea = true
    }

    override fun process(frame: Frame, cameraSettings: CameraSettings, extractionArea: Rect) {
        // A missing data manager or settings model yields null, which is not UHD, so processing
        // continues.
        val uploadResolution = dataManager?.get(UploadSettingsModel::class.java)?.uploadImageResolution
        if (uploadResolution == UploadResolution.UHD && isSubExtraction) {
            // trying to extract barcode from sub-extraction, but UHD-think is active... not supported!
            result = false
            return
        }

        synchronized(lock) {
            val bitmap = nv21ToBitmap(frame.byteArray,
                frame.metadata.size.width,
                frame.metadata.size.height
            ).cropRotateScale(
                frame.metadata, cameraSettings, extractionArea
            )
            // The bitmap is stored before scanner.process so the asynchronous listener can find it
            // by timestamp; two frames with the same timestamp overwrite each other and only the
            // later bitmap is reachable.
            pendingBitmaps[frame.metadata.timestamp] = bitmap
            // Connection data is optional; without it the listener's remove returns null and null
            // is passed on in the saveImage result.
            frame.metadata.cameraConnectionData?.also {
                pendingConnectionData[frame.metadata.timestamp] = it
            }
            scanner.process(frame.metadata.timestamp, bitmap)
        }
    }

    override fun capture(frame: Frame?) {
        Log.v(TAG, "4K frame received: $frame")
        // A null frame skips scanning but still reaches super.capture.
        frame?.also {
            synchronized(lock) {
                val bitmap = applyPreviewFrameCropToHighResolutionFrame(
                    it,
                    cameraSettings,
                    extractionArea
                )
                pendingBitmaps[frame.metadata.timestamp] = bitmap
                frame.metadata.cameraConnectionData?.also {
                    pendingConnectionData[frame.metadata.timestamp] = it
                }
                scanner.process(frame.metadata.timestamp, bitmap)
            }
        }
        super.capture(frame)
    }

    override fun configure(dataManager: DataManager, configurationModel: StaticModel) {
        super.configure(dataManager, configurationModel)

        if (scanner.isInitialized) { // destroy maybe initialized scanner from previous "configure"
            destroy()
        }

        // verify parameter class
        if (configurationModel !is PhysicalIdScanPartModel) {
            Log.e(TAG, "Configuration model needs to be an instance of " +
                    PhysicalIdScanPartModel::class.simpleName
            )
            configured = false
            return
        }

        // Returns early without a pending result if the bitmap for this timestamp is gone, for
        // example after destroy cleared the map.
        scanner.setOnSuccessListener { timestamp, barcodes ->
            val pendingBitmap = pendingBitmaps.remove(timestamp) ?: return@setOnSuccessListener
            val pendingCameraConnectionData = pendingConnectionData.remove(timestamp)

            val result: Boolean

            if (barcodes.isNotEmpty()) {
                try {
                    // Only barcodes not already contained are added, so the same barcode seen in
                    // three frames leaves one entry in the model.
                    barcodes.forEach { barcode ->
                        if (!dataModel.barcodes.contains(barcode)) {
                            dataModel.barcodes.add(barcode)
                        }
                    }

                    Log.d(TAG, "Barcodes found: ${dataModel.barcodes.size}")
                } catch (e: Exception) {
                    // A failure while merging records false and skips every publish step below.
                    pendingResults[timestamp] = false
                    return@setOnSuccessListener
                }

                // free space!
                System.gc()

                // At the top level, the bitmap is handed on inside the saveImage update; a
                // sub-extraction never publishes it and recycles it instead.
                if (!isSubExtraction) {
                    publishUpdate(
                        ExtractionUpdateInterface.build(
                            ExtractionUpdateState.saveImage,
                            ImageExtractionResult(
                                bitmap = pendingBitmap,
                                part = configuredPart,
                                cameraConnectionData = pendingCameraConnectionData
                            )
                        )
                    )

                    // now we must send the shot taken update
                    publishUpdate(
                        ExtractionUpdateInterface.build(
                            ExtractionUpdateState.shotTaken,
                            ExtractionResult(configuredPart)
                        )
                    )
                } else {
                    if (!pendingBitmap.isRecycled) {
                        pendingBitmap.recycle()
                    }
                }

                // pass data model to publish result
                publishResult(dataModel)

                // Barcodes at the top level give true; a sub-extraction gives false even though
                // the data model was just published.
                result = !isSubExtraction
            } else {
                // no barcodes
                result = false
            }
            pendingResults[timestamp] = result
        }

        scanner.setOnErrorListener { timestamp, e ->
            Log.d(TAG, "Barcode scanner failed: ${e.localizedMessage}")

            pendingConnectionData.remove(timestamp) // clean up

            val pendingBitmap = pendingBitmaps.remove(timestamp)
            if (pendingBitmap == null) {
                result = false
                return@setOnErrorListener
            }

            // Recycled here because on failure no update takes the bitmap.
            if (!pendingBitmap.isRecycled) {
                pendingBitmap.recycle()
            }
            result = false
        }

        // Consumes the stored outcome; a missing entry, as after the error listener or an early
        // return, maps to false.
        scanner.setOnCompletionListener { timestamp ->
            result = pendingResults.remove(timestamp) ?: false
        }

        val formats = if (isSubExtraction) { // for sub-extraction, scanning for PDF417 *and* QR Code
            listOf(BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE)
        } else {
            listOf(BarcodeFormat.PDF_417)
        }

        // setup barcode scanner
        configured = isConfigured && scanner.setup(formats)
    }

    /**
     * Base destroy runs first, then the pending maps are cleared without recycling their bitmaps,
     * and the scanner is closed under the lock so an in-flight process or capture finishes
     * submitting first.
     */
    override fun destroy() {
        super.destroy()
        // clean up all the pending cachings
        pendingBitmaps.clear()
        pendingConnectionData.clear()
        pendingResults.clear()
        synchronized(lock) {
            scanner.destroy()
        }
    }
}
