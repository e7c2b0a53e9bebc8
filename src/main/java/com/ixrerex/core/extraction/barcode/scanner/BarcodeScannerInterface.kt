package com.ixrerex.core.extraction.barcode.scanner

import android.graphics.Bitmap
import com.ixrerex.core.extraction.barcode.model.Barcode
import com.ixrerex.core.extraction.barcode.model.BarcodeFormat

/**
 * A barcode scanner working on bitmaps; results come to the listeners with the frame's timestamp.
 */
interface BarcodeScannerInterface {
    val isInitialized: Boolean
    fun setOnSuccessListener(onSuccess: (timestamp: Long, barcodes: List<Barcode>) -> Unit)
    fun setOnErrorListener(onError: (timestamp: Long, e: Exception) -> Unit)
    fun setOnCompletionListener(onCompletion: (Long) -> Unit)
    fun setup(formats: List<BarcodeFormat>): Boolean
    fun destroy()
    fun process(timestamp: Long, bitmap: Bitmap)
}

/** The name of a vision format value; -1 (and any unknown value) is "UNKNOWN". */
internal fun Int.asString(): String = BarcodeFormat.fromVisionFormat(this)?.name ?: "UNKNOWN"
