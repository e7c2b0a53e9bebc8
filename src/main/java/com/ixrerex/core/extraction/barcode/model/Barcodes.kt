package com.ixrerex.core.extraction.barcode.model

import com.ixrerex.core.model.StaticModel

/**
 * Barcode formats, with the value the vision scanner uses for each.
 */
enum class BarcodeFormat(private val visionFormat: Int) {
    CODE_128(1), CODE_39(2), CODE_93(4), CODABAR(8), DATA_MATRIX(16), EAN_13(32), EAN_8(64), ITF(128),
    QR_CODE(256), UPC_A(512), UPC_E(1024), PDF_417(2048), AZTEC(4096);

    fun asVisionFormat(): Int = visionFormat

    companion object {
        /** The format named by a vision format value, or null for an unknown one. */
        fun fromVisionFormat(value: Int): BarcodeFormat? = entries.firstOrNull { it.visionFormat == value }
    }
}

/**
 * One barcode found: its format name and raw content. Two barcodes are the same when both match.
 */
class Barcode(val format: String, val rawBytes: ByteArray) {
    override fun equals(other: Any?): Boolean =
        other is Barcode && other.format == format && other.rawBytes.contentEquals(rawBytes)

    override fun hashCode(): Int = 31 * format.hashCode() + rawBytes.contentHashCode()

    override fun toString(): String = "Barcode($format, ${rawBytes.size} bytes)"
}

/**
 * The barcodes found so far in a scan.
 */
class BarcodeDataModel : StaticModel {
    val barcodes: MutableList<Barcode> = java.util.concurrent.CopyOnWriteArrayList()
}
