package u7

import android.util.Log
import h9.BalancesViewModel
import io.reactivex.functions.Consumer

/** A failed balances-menu request ([action]): logged, and the margin offer's progress stops. */
class ErrorHandler(private val viewModel: BalancesViewModel, private val action: Int) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.w("BalancesMenu", "request $action failed", t)
        viewModel.marginEnablingSource.postValue(false)
    }
}
