package deposit

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.quavenor.core.analytics.entry_source.DepositOpenedSource
import com.quavenor.deposit.navigator.DepositNavigatorFragment

/** Opens the deposit flow over the activity's screen, with the flow's extras [args], if any. */
object DepositNavigator {
    @JvmStatic
    fun openDeposit(activity: FragmentActivity, source: DepositOpenedSource, args: Bundle? = null) {
        val entry = DepositNavigatorFragment.navEntry(source, args)
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, entry.createFragment(activity), entry.tag)
            .addToBackStack(entry.tag)
            .commit()
    }
}
