package quavenor.operationhistory

import com.quavenor.R
import com.quavenor.core.ui.navigation.BaseStackNavigatorFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.menu.funds.FundsFragment
import hosts.ComponentHost

/**
 * The operation history's flow: the funds screen first, its filter screens pushed over it; its store
 * keeps the history's graph (the filter selections) that they share.
 */
class OperationHistoryFragment : BaseStackNavigatorFragment(R.layout.operation_history_flow), ComponentHost {

    override fun getContainerId(): Int = R.id.operationHistoryContainer

    override fun initialEntry(): NavigatorEntry = FundsFragment.navEntry

    companion object {
        val navEntry: NavigatorEntry get() = NavigatorEntry.from(OperationHistoryFragment::class.java)
    }
}
