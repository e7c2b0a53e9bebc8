package ixrerex.dui

import android.os.Bundle
import com.ixrerex.sdk.data.IxrerexTiltState

/**
 * Where a scan screen stands; [save] writes it to the instance state under "scanStateName" so that it can be
 * restored. [restore] knows the states every scan has; document scans add their own.
 */
abstract class ScanState(val name: String) {

    open fun save(bundle: Bundle) {
        bundle.putString(KEY_NAME, name)
    }

    companion object {
        const val KEY_NAME = "scanStateName"

        fun restore(savedInstanceState: Bundle?): ScanState? =
            when (savedInstanceState?.getString(KEY_NAME)) {
                ScanningScanState.name -> ScanningScanState
                ProcessingScanState.name -> ProcessingScanState
                FinishedScanState.name -> FinishedScanState
                else -> null
            }
    }
}

object ScanningScanState : ScanState("s")
object ProcessingScanState : ScanState("p")
object FinishedScanState : ScanState("f")

/** A document scan: ready to take the picture. */
object ReadyScanState : ScanState("v")

/** A document scan: the picture must be taken again. */
object RetryScanState : ScanState("u")

/** A document scan: about to start. */
object StartScanState : ScanState("t")

/** A document scan: the document must be tilted, as [tiltState] says. */
class TiltScanState(val tiltState: IxrerexTiltState) : ScanState("w") {
    override fun save(bundle: Bundle) {
        super.save(bundle)
        bundle.putParcelable("scanStateTilt", tiltState)
    }
}
