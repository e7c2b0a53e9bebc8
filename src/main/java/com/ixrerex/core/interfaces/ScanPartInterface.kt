package com.ixrerex.core.interfaces

import com.ixrerex.sdk.enums.IxrerexCredentialPart
import com.ixrerex.sdk.enums.IxrerexScanStep

/**
 * One part of a credential being scanned; it reports its steps to the host.
 */
interface ScanPartInterface {
    val credentialPart: IxrerexCredentialPart
    val currentStep: IxrerexScanStep?
    fun sendScanStep(step: IxrerexScanStep, data: Any?)
    fun start()
    fun cancel()
}

/** Told each step a scan part reaches. */
fun interface IxrerexScanPartListener {
    fun onScanStep(step: IxrerexScanStep, data: Any?)
}
