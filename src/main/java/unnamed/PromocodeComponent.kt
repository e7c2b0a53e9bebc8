package unnamed

import a40.PromocodeInputUseCase
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.quavenor.deposit.dark.perform.promocode.PromocodeStateViewModel
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicReference

/**
 * What the deposit's promo-code block works with: its kept state ([viewModel]), the code's actions
 * (apply / clear at the server, [actions]), the [router] that runs an action's request, the list's
 * reload ([actionHolder]) and a code waiting to be applied when the block opens ([promocodeData]).
 */
class PromocodeComponent(
    val viewModel: PromocodeStateViewModel,
    val actions: PromocodeInputUseCase,
    val router: Router,
    val actionHolder: ActionHolder,
    val promocodeData: PromocodeData = PromocodeData,
) {
    /** Runs the actions' requests while the block's screen lives ([disposables]); their errors are kept by the actions. */
    class Router(private val disposables: CompositeDisposable) {
        fun navigate(command: Completable) {
            disposables.add(command.observeOn(AndroidSchedulers.mainThread()).subscribe({}, { Log.w(TAG, it.message, it) }))
        }
    }

    /** The list's [provider] and the last reload it started ([result]). */
    class ActionHolder(val provider: Any) {
        val result = MutableLiveData<Disposable>()
    }

    /** A code handed on to the next deposit (applied once when its promo-code block opens). */
    object PromocodeData {
        @JvmField
        val pendingPromocode = AtomicReference<String?>(null)
    }

    companion object {
        const val TAG = "PromocodeComponent"
    }
}
