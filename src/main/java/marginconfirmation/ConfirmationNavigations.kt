package marginconfirmation

import android.os.Build
import com.quavenor.core.ui.navigation.IDialogRouter
import com.quavenor.tpsl.cross.vm.Navigation
import com.quavenor.tpsl.hor.NewDealTpslDialogArgs
import com.quavenor.tpsl.hor.TpslData
import navigation.NavigatorRouter

/** The screens a margin deal's confirmation opens, through [navigator]. */
class ConfirmationNavigations(val navigator: NavigatorRouter) {

    /** The TP/SL dialog of a new deal ([IDialogRouter.openTpslDialog]); [onResult] gets the levels saved there. */
    fun openTpsl(args: NewDealTpslDialogArgs, onResult: (TpslData) -> Unit) {
        IDialogRouter.instance.openTpslDialog(navigator.fragment, args) { bundle ->
            val data = if (Build.VERSION.SDK_INT >= 33) bundle.getParcelable(Navigation.RESULT_DATA, TpslData::class.java)
            else @Suppress("DEPRECATION") bundle.getParcelable(Navigation.RESULT_DATA)
            data?.let(onResult)
        }
    }
}
