package navigation

import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.deposit.DepositRouter

/**
 * A deposit navigation step without arguments, posted through `DepositNavigatorViewModel.navigate`
 * ([index] picks the step). 9: the step after a picked method (the amount step).
 */
class ResetNavigationAction(private val index: Int) : (DepositRouter) -> (IQFragment) -> Unit {

    override fun invoke(router: DepositRouter): (IQFragment) -> Unit = when (index) {
        9 -> router.openNextStep()
        else -> throw IllegalArgumentException("navigation action $index")
    }
}
