/*
 * Adapts the ML Kit barcode client to the scanner interface. setup folds the requested formats
 * into one bit mask and creates the client; process submits a bitmap and reports back through
 * three callbacks tagged with the caller's timestamp; destroy closes the client. Successful
 * results are mapped to the internal Barcode model with a string format and a copied byte array.
 * The callbacks are plain fields read when results arrive, so the listeners set at that moment are
 * the ones invoked, and unset ones are skipped.
 */
package com.ixrerex.core.extraction.barcode.scanner

import android.graphics.Bitmap
import android.os.SystemClock

import com.google.android.gms.internal.mlkit_vision_common.zzms
import com.google.android.gms.internal.mlkit_vision_common.zzmu
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.ixrerex.commons.log.Log
import com.ixrerex.core.extraction.barcode.model.Barcode
import com.ixrerex.core.extraction.barcode.model.BarcodeFormat

private const val TAG = "GoogleVisionScanner"

class GoogleVisionScanner : BarcodeScannerInterface {
    /**
     * Null until setup succeeds and again after destroy; isInitialized mirrors this.
     */
    private var scanner: BarcodeScanner? = null

    override val isInitialized: Boolean
        get() = scanner != null

    private var successListener: ((timestamp: Long, barcode: List<Barcode>) -> Unit)? = null
    private var errorListener: ((timestamp: Long, e: Exception) -> Unit)? = null
    private var completionListener: ((timestamp: Long) -> Unit)? = null

    override fun setOnSuccessListener(onSuccess: (timestamp: Long, barcodes: List<Barcode>) -> Unit) {
        successListener = onSuccess
    }

    override fun setOnErrorListener(onError: (timestamp: Long, e: Exception) -> Unit) {
        errorListener = onError
    }

    override fun setOnCompletionListener(onCompletion: (Long) -> Unit) {
        completionListener = onCompletion
    }

    /**
     * Returns false for an empty list or when client creation throws, leaving any existing client
     * reference as it was.
     */
    override fun setup(formats: List<BarcodeFormat>): Boolean {
        if (formats.isEmpty()) {
            Log.w(TAG, "Please provide at least one format!")
            return false
        }

        // first format, avoid re-allocating array
        val mainFormat = formats.first().asVisionFormat()
        // secondary formats
        val secondaryFormats = if (formats.size > 1) {
            // For [PDF_417, QR_CODE] this holds only the QR_CODE value; a single format gives [0],
            // and OR-ing 0 leaves the mask equal to mainFormat.
            formats.drop(1).map { it.asVisionFormat() }.toIntArray()
        } else intArrayOf(0)
        // all formats are combined into one bit mask
        var barcodeFormats = mainFormat
        for (format in secondaryFormats) {
            barcodeFormats = barcodeFormats or format
        }
        val options = BarcodeScannerOptions(barcodeFormats)

        return try {
            // The previous reference is simply replaced; BarcodeClient destroys an initialized
            // scanner before calling setup again.
            scanner = BarcodeScanning.getClient(options)
            true
        } catch (e: Exception) {
            Log.printStackTrace(e)
            false
        }
    }

    override fun destroy() {
        // With no client this only sets the field to null again, so repeated calls have no further
        // effect.
        scanner?.close()
        scanner = null
    }

    override fun process(timestamp: Long, bitmap: Bitmap) {
        // Reading the field once keeps the null check and the later submission on the same
        // reference.
        val scanner = this.scanner
        if (scanner == null) {
            Log.w(
                TAG,
                "Make sure to call setup(...) before processing."
            )
            return
        }

        val elapsedRealtime = SystemClock.elapsedRealtime()
        val inputImage = InputImage(bitmap)
        zzmu.zza(
            zzms.zzb("vision-common"),
            -1,
            1,
            elapsedRealtime,
            bitmap.height,
            bitmap.width,
            bitmap.allocationByteCount,
            0
        )

        // Results arrive asynchronously on the returned task; the timestamp captured here lets the
        // caller match them to its pending bitmap.
        scanner
            .process(inputImage)
            .addOnSuccessListener { barcodes: List<com.google.mlkit.vision.barcode.common.Barcode> ->
                // map found barcode to internal model
                val models = barcodes.map { barcode ->
                    Barcode(
                        // formats above 4096 and 0 count as unknown (-1)
                        format = barcode.format.let { if (it > 4096 || it == 0) -1 else it }.asString(),
                        rawBytes = barcode.rawBytes?.copyOf() ?: byteArrayOf()
                    )
                }

                successListener?.invoke(
                    timestamp,
                    models
                )
            }
            .addOnFailureListener { e ->
                errorListener?.invoke(
                    timestamp,
                    e
                )
            }
            .addOnCompleteListener {
                // The complete listener fires after either success or failure, so the caller can
                // finalize per-timestamp state in one place.
                completionListener?.invoke(timestamp)
            }
    }
}
