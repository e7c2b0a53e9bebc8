// Stands in for ML Kit's BarcodeSource (com.google.mlkit.vision.barcode.common.internal.BarcodeSource; ML Kit
// is not served here): what a found barcode holds, its format, raw bytes and raw value.
package com.google.mlkit.vision.barcode.common.internal

class BarcodeSource(val format: Int, val rawBytes: ByteArray?, val rawValue: String?)
