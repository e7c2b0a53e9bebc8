package com.ixrerex.sdk.scanpart

import com.ixrerex.core.interfaces.ScanPartInterface
import com.ixrerex.sdk.enums.IxrerexCredentialPart

/**
 * The host's handle on one scan part; [scanPart] is the SDK's part behind it.
 */
class IxrerexScanPart(val scanPart: Any?) {

    val credentialPart: IxrerexCredentialPart?
        get() = (scanPart as? ScanPartInterface)?.credentialPart

    fun start() {
        (scanPart as? ScanPartInterface)?.start()
    }

    fun cancel() {
        (scanPart as? ScanPartInterface)?.cancel()
    }

    /** Drops what was taken and starts the part again. */
    fun retake() {
        cancel()
        start()
    }
}
