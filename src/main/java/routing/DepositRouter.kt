package routing

import androidx.fragment.app.Fragment

/** Opens the deposit flow from a fragment. */
interface DepositRouter {
    fun route(fragment: Fragment)
}
