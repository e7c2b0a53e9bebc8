/*
 * Restores a scan state from a saved Bundle. ScanState.restore is tried first, and only when it
 * returns null is the saved scanStateName mapped to one of the known states.
 */
package com.ixrerex.defaultui.view.scan.scanstates

import android.os.Bundle

import com.ixrerex.sdk.data.IxrerexTiltState

import androidx.core.os.BundleCompat
import ixrerex.dui.ReadyScanState
import ixrerex.dui.RetryScanState
import ixrerex.dui.ScanState
import ixrerex.dui.StartScanState
import ixrerex.dui.TiltScanState

class IDScanState {
    companion object {
        fun restore(savedInstanceState: Bundle?): ScanState? {
            // A null bundle, a missing name or an unrecognised name all give null.
            return ScanState.restore(savedInstanceState) ?: when (savedInstanceState?.getString("scanStateName")) {
                "w" -> {
                    // The tilt state also needs the IxrerexTiltState parcelable stored under
                    // scanStateTilt; if that is absent the result is null, not a TiltScanState.
                    savedInstanceState?.let {
                        BundleCompat.getParcelable(it, "scanStateTilt", IxrerexTiltState::class.java)
                    }?.let { ixrerexTiltState ->
                        TiltScanState(ixrerexTiltState)
                    }
                }
                "v" -> ReadyScanState
                "u" -> RetryScanState
                "t" -> StartScanState
                else -> null
            }
        }
    }
}
