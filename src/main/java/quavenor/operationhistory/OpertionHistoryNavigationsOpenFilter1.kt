/*
 * Opens the operation history filter screen for one filter type. Invoking it finds the enclosing
 * stack navigator fragment, puts the filter type into a Bundle as a Serializable, builds a
 * navigator entry keyed by the filter fragment's class name, and pushes that entry onto the
 * navigator's stack.
 */
package quavenor.operationhistory

import android.os.Bundle
import extensions.findParentFragment
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.BaseStackNavigatorFragment
import quavenor.operationhistory.filter.FilterType
import quavenor.operationhistory.filter.OperationHistoryFilterFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import quavenor.operationhistory.OperationHistoryNavigations

class OpertionHistoryNavigationsOpenFilter1(private val navigations: OperationHistoryNavigations, private val filterType: FilterType) : kotlin.jvm.functions.Function1<IQFragment, Unit> {
    operator override fun invoke(fragment: IQFragment) {
        // The !! throws a NullPointerException when no BaseStackNavigatorFragment parent is found,
        // so this may only be invoked from within such a navigator.
        val navigator = fragment.findParentFragment(BaseStackNavigatorFragment::class.java, true)!!.navigator()
        val args = Bundle()
                .apply {
                    putSerializable("ARG_FILTER_TYPE", filterType)
                }
        // Remaining entry parameters keep their defaults
        val transaction = NavigatorEntry.create(
                OperationHistoryFilterFragment::class.java.name,
                OperationHistoryFilterFragment::class.java,
                args
        )
        navigator.push(transaction, true)
    }
}
