/*
 * Turns a back click on the filter list into the fragment action from
 * OperationHistoryNavigations.back(), taken from the type rather than the navigations passed in.
 */
package quavenor.operationhistory.filter.list

import com.quavenor.core.ui.fragment.IQFragment
import quavenor.operationhistory.OperationHistoryNavigations

internal object BackClicked : (OperationHistoryNavigations) -> (IQFragment) -> Unit {
    
    override fun invoke(navigations: OperationHistoryNavigations): (IQFragment) -> Unit {
        return OperationHistoryNavigations.back()
    }
}
