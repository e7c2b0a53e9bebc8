package s0

import androidx.fragment.app.FragmentActivity
import com.quavenor.core.analytics.entry_source.DepositOpenedSource
import deposit.DepositNavigator

/** Opens the money screens from the trade room. */
object NavigationHelper {
    /** Opens the deposit flow over [activity]; [fromTopPanel] tells the flow where it was opened from. */
    fun openDeposit(activity: FragmentActivity, fromTopPanel: Boolean, @Suppress("UNUSED_PARAMETER") currency: String?) =
        DepositNavigator.openDeposit(activity, if (fromTopPanel) DepositOpenedSource.TOP_PANEL else DepositOpenedSource.OTHER)
}
