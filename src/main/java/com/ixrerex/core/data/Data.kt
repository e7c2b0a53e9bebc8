package com.ixrerex.core.data

/** What a part's frames are read for. */
enum class ScanMode { MANUAL, BARCODE, MRZ, OCR, FACE, NFC, DOCUMENT, FILE }
