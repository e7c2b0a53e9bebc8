/*
 * Turns a string into a black-and-white barcode Bitmap using ZXing. The constructor resolves the
 * format name to a BarcodeFormat, falling back to QR_CODE, and keeps the data only if it is
 * non-empty. toBitmap encodes at size by size with a zero margin and adds a UTF-8 character set
 * hint when needed. It then copies the resulting bit matrix pixel by pixel into an ARGB_8888
 * bitmap.
 */
package com.quavenor.core.util.qrcode

import com.google.zxing.MultiFormatWriter as b_2

import android.graphics.Bitmap
import android.graphics.Color

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType

import java.util.EnumMap

class QRCodeEncoder(
    data: String,
    format: String,
    private val size: Int
) {

    /**
     * True only when the constructor received non-empty data; toBitmap returns null otherwise,
     * which guarantees that the later data!! does not throw.
     */
    private val hasData: Boolean
    private var data: String? = null
    private var barcodeFormat: BarcodeFormat? = null

    companion object {
        private const val QR_MARGIN = 0

        private fun escapeMECARD(input: String?): String? {
            if (input == null || (input.indexOf(':') < 0 && input.indexOf(';') < 0)) {
                return input
            }
            val length = input.length
            val result = StringBuilder(length)
            for (i in 0 until length) {
                val c = input[i]
                if (c == ':' || c == ';') {
                    result.append('\\')
                }
                result.append(c)
            }
            return result.toString()
        }

        private fun guessAppropriateEncoding(contents: CharSequence): String? {
            for (i in 0 until contents.length) {
                // For example, "café" returns null because é is 0xE9, while any CJK character
                // returns UTF-8.
                if (contents[i].code > 0xFF) {
                    return "UTF-8"
                }
            }
            return null
        }

        private fun trim(s: String?): String? {
            if (s == null) {
                return null
            }
            val result = s.trim { it <= ' ' }
            return if (result.isEmpty()) null else result
        }
    }

    init {
        try {
            // valueOf needs the exact enum constant name, such as "QR_CODE"; any other string
            // throws, which leaves barcodeFormat null.
            barcodeFormat = BarcodeFormat.valueOf(format)
        } catch (e: IllegalArgumentException) {
            // unknown format names fall back to QR code below
        }
        // A recognised non-QR format name is kept as is; only null or QR_CODE reach this
        // assignment.
        if (barcodeFormat == null || barcodeFormat == BarcodeFormat.QR_CODE) {
            barcodeFormat = BarcodeFormat.QR_CODE
        }
        if (data != null && data.isNotEmpty()) {
            this.data = data
        }
        val valid =
            this.data != null && this.data!!.isNotEmpty()
        this.hasData = valid
    }

    fun toBitmap(): Bitmap? {
        if (!hasData) {
            return null
        }
        val hints: MutableMap<EncodeHintType, Any> = EnumMap(
            EncodeHintType::class.java)
        hints[EncodeHintType.MARGIN] = QR_MARGIN

        // QR code uses ISO-8859-1 only for character set (ECI)
        // but we autodetect the encoding as the UTF-8 if there's non ISO-8859-1 characters
        val encoding = guessAppropriateEncoding(data!!)
        if (encoding != null) {
            hints[EncodeHintType.CHARACTER_SET] = encoding
        }

        // Exceptions from encode, such as ZXing's WriterException, are not caught here and reach
        // the caller of toBitmap.
        val bitMatrix = b_2().encode(
            data,
            barcodeFormat!!,
            size,
            size,
            hints
        )

        val width = bitMatrix.width
        val height = bitMatrix.height

        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                // A set bit becomes a black pixel and a clear bit a white one, written row by row
                // at index y * width + x.
                pixels[offset + x] = if (bitMatrix.get(x, y)) {
                    Color.BLACK
                } else {
                    Color.WHITE
                }
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The offset and x/y arguments reuse QR_MARGIN, which is 0, so the array fills the bitmap
        // from its top-left corner with a stride equal to width.
        bitmap.setPixels(pixels, QR_MARGIN, width, QR_MARGIN, QR_MARGIN, width, height)

        return bitmap
    }
}
