package mt

import com.quavenor.tpsl.hor.NewDealTpslDialogArgs
import com.quavenor.tpsl.hor.TpslData

/** Opens the TP/SL dialog of a new deal; [onResult] gets the limits it hands back. */
interface TpslNavigation {
    fun openTpslDialog(args: NewDealTpslDialogArgs, onResult: (TpslData) -> Unit)
}
