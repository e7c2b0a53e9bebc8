// Stands in for ML Kit's Barcode (com.google.mlkit.vision.barcode.common.Barcode; ML Kit is not served here):
// a found barcode's format and raw bytes, read from its source. Format values are ML Kit's (PDF417 = 2048,
// QR code = 256, ...).
package com.google.mlkit.vision.barcode.common

import com.google.mlkit.vision.barcode.common.internal.BarcodeSource

class Barcode(private val source: BarcodeSource) {

    val format: Int get() = source.format

    val rawBytes: ByteArray? get() = source.rawBytes

    companion object {
        const val FORMAT_UNKNOWN = -1
        const val FORMAT_CODE_128 = 1
        const val FORMAT_CODE_39 = 2
        const val FORMAT_CODE_93 = 4
        const val FORMAT_CODABAR = 8
        const val FORMAT_DATA_MATRIX = 16
        const val FORMAT_EAN_13 = 32
        const val FORMAT_EAN_8 = 64
        const val FORMAT_ITF = 128
        const val FORMAT_QR_CODE = 256
        const val FORMAT_UPC_A = 512
        const val FORMAT_UPC_E = 1024
        const val FORMAT_PDF417 = 2048
        const val FORMAT_AZTEC = 4096
    }
}
