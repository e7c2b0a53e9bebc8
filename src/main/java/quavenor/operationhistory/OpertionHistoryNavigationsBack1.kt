/*
 * Wraps the operation history back navigation as a function object that takes an IQFragment.
 */
package quavenor.operationhistory

import com.quavenor.core.ui.fragment.IQFragment

object OpertionHistoryNavigationsBack1 : kotlin.jvm.functions.Function1<IQFragment, Unit> {
    operator override fun invoke(it: IQFragment) {
        OperationHistoryNavigations.back()(it)
    }
}
