// Stands in for ML Kit's barcode scanning client (com.google.mlkit.vision.barcode: BarcodeScannerOptions,
// BarcodeScanning, BarcodeScanner; ML Kit is not served here), under the machine-made names the identity SDK
// calls them by: b_2 = options (a bit mask of formats), c_2.a = get a client, a_2 = the client, X0 = process.
// The decoding is done by ZXing, which is served.
package u6

import com.google.android.gms.tasks.Task
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import v6.a_2 as Barcode
import y6.a_2 as InputImage

class b_2(val formats: Int)

object c_2 {
    fun a(options: b_2): a_2 = a_2(options)
}

class a_2 internal constructor(private val options: b_2) : AutoCloseable {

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

    fun X0(image: InputImage): Task<List<Barcode>> {
        if (closed) return Task.forException(IllegalStateException("This detector is already closed!"))
        val wanted = formatMap.filterKeys { options.formats == 0 || options.formats and it != 0 }
        val bitmap = image.bitmap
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
            Task.forResult(listOf(Barcode(Barcode.Source(format, bytes, result.text))))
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
