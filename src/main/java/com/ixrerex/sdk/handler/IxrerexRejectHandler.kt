package com.ixrerex.sdk.handler

import com.ixrerex.sdk.scanpart.IxrerexScanPart

/**
 * Collects the parts a reject screen concerns; [retake] starts them all again.
 */
class IxrerexRejectHandler {
    private val attached = ArrayList<IxrerexScanPart>()

    val parts: List<IxrerexScanPart>
        get() = attached.toList()

    fun attach(scanPart: IxrerexScanPart) {
        if (attached.none { it.scanPart === scanPart.scanPart }) attached += scanPart
    }

    fun retake() {
        val toRetake = attached.toList()
        attached.clear()
        toRetake.forEach { it.retake() }
    }
}
