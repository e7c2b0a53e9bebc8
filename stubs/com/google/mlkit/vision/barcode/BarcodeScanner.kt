// Stands in for ML Kit's barcode scanning client (com.google.mlkit.vision.barcode: BarcodeScannerOptions,
// a bit mask of formats; BarcodeScanning.getClient; BarcodeScanner, whose process() scans an image; ML Kit
// is not served here). The decoding is done by ZXing, which is served.
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

class BarcodeScannerOptions(val formats: Int)

object BarcodeScanning {
    fun getClient(options: BarcodeScannerOptions): BarcodeScanner = BarcodeScanner(options)
}

class BarcodeScanner internal constructor(private val options: BarcodeScannerOptions) : AutoCloseable {

    private var closed = false

    private val formatMap = mapOf(
        Barcode.FORMAT_CODE_128 to BarcodeFormat.CODE_128,
        Barcode.FORMAT_CODE_39 to BarcodeFormat.CODE_39,
        Barcode.FORMAT_CODE_93 to BarcodeFormat.CODE_93,
        Barcode.FORMAT_CODABAR to BarcodeFormat.CODABAR,
        Barcode.FORMAT_DATA_MATRIX to BarcodeFormat.DATA_MATRIX,
        Barcode.FORMAT_EAN_13 to BarcodeFormat.EAN_13,
        Barcode.FORMAT_EAN_8 to BarcodeFormat.EAN_8,
        Barcode.FORMAT_ITF to BarcodeFormat.ITF,
        Barcode.FORMAT_QR_CODE to BarcodeFormat.QR_CODE,
        Barcode.FORMAT_UPC_A to BarcodeFormat.UPC_A,
        Barcode.FORMAT_UPC_E to BarcodeFormat.UPC_E,
        Barcode.FORMAT_PDF417 to BarcodeFormat.PDF_417,
        Barcode.FORMAT_AZTEC to BarcodeFormat.AZTEC
    )

    /**
     * This stub reports at most one barcode per image and ignores the image's rotationDegrees,
     * unlike ML Kit's scanner, which returns every barcode it finds and applies the rotation
     * first.
     */
    fun process(image: InputImage): Task<List<Barcode>> {
        if (closed) return Task.forException(IllegalStateException("This detector is already closed!"))
        val wanted = formatMap.filterKeys { options.formats == 0 || options.formats and it != 0 }
        val bitmap = image.bitmapInternal
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val reader = MultiFormatReader().apply {
            setHints(mapOf(
                DecodeHintType.POSSIBLE_FORMATS to wanted.values.toList(),
                DecodeHintType.TRY_HARDER to true
            ))
        }
        return try {
            val result = reader.decodeWithState(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
            val format = wanted.entries.firstOrNull { it.value == result.barcodeFormat }?.key ?: Barcode.FORMAT_UNKNOWN
            val bytes = result.rawBytes ?: result.text?.toByteArray(Charsets.ISO_8859_1)
            Task.forResult(listOf(Barcode(BarcodeSource(format, bytes, result.text))))
        } catch (e: NotFoundException) {
            Task.forResult(emptyList())
        } catch (e: Exception) {
            Task.forException(e)
        }
    }

    override fun close() {
        closed = true
    }
}
