package deposit

import androidx.fragment.app.FragmentActivity
import com.quavenor.core.analytics.entry_source.DepositOpenedSource
import com.quavenor.deposit.navigator.DepositNavigatorFragment

/** Opens the deposit flow over the activity's screen. */
object DepositNavigator {
    @JvmStatic
    fun openDeposit(activity: FragmentActivity, source: DepositOpenedSource) {
        val entry = DepositNavigatorFragment.navEntry(source)
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, entry.createFragment(activity), entry.tag)
            .addToBackStack(entry.tag)
            .commit()
    }
}
