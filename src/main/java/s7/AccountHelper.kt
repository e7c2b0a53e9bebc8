package s7

import androidx.fragment.app.FragmentActivity
import s0.NavigationHelper

/** The real account's entry from the practice side. */
object AccountHelper {
    /** A real account is opened by its first deposit: opens the deposit flow. */
    fun openRealAccount(activity: FragmentActivity) = NavigationHelper.openDeposit(activity, true, null)
}
