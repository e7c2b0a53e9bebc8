package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.dialogs.balancehint.BalanceHint
import com.quavenor.dialogs.balancehint.BalanceHintViewModel
import io.reactivex.Flowable
import io.reactivex.functions.Predicate
import javax.inject.Provider

/** What the balance hint's graph gives its screen: the view model. */
interface BalanceHintDependencies {
    val viewModelProvider: Provider<BalanceHintViewModel>
}

/** Makes the balance hint's view model from its graph's provider. */
class BalanceHintViewModelFactory(private val provider: Provider<BalanceHintViewModel>) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = provider.get() as T
}

/** A tap on the highlighted balance selector: the same as "got it". */
class DownAnchorListener(private val viewModel: BalanceHintViewModel, @Suppress("unused") private val id: Int) : Runnable {
    override fun run() {
        viewModel.router.route(viewModel.balanceSelectorExperiment, true, viewModel.isHintShown)
        viewModel.balanceState.actions.postValue(viewModel.balanceState.source.createAction())
    }
}

/** A tap outside the hint: the same as its close button. */
class DownBackgroundListener(
    @Suppress("unused") private val id: Int,
    private val binding: HintLayoutBinding,
    @Suppress("unused") private val hint: BalanceHint
) : Runnable {
    override fun run() {
        binding.content.closeButton.performClick()
    }
}

/** Wraps a stream of the balances as a plain [Flowable]. */
fun <T : Any> FlowableWrapper(source: Flowable<T>): Flowable<T> = Flowable.fromPublisher(source)

/** Whether a balances list is worth a hint: it holds at least one balance. */
class BalanceFilter(@Suppress("unused") private val id: Int) : (List<BalanceData>) -> Boolean {
    override fun invoke(balances: List<BalanceData>): Boolean = balances.isNotEmpty()
}

/** [test] as an rx predicate. */
class BalanceOperator<T : Any>(private val test: (T) -> Boolean, @Suppress("unused") private val id: Int) : Predicate<T> {
    override fun test(value: T): Boolean = test.invoke(value)
}

/** A failed balances stream leaves the hint's texts as they are; the failure is logged. */
class BalanceErrorHandler(@Suppress("unused") private val id: Int) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        android.util.Log.w("BalanceHint", "balances failed", error)
    }
}

/**
 * Names the balances the selector switches between: the first text is the real balance when the
 * list holds one (else the practice balance), the second the practice balance when both are there.
 */
class BalanceUpdateHandler(private val viewModel: BalanceHintViewModel, @Suppress("unused") private val id: Int) :
    (List<BalanceData>) -> Unit {
    override fun invoke(balances: List<BalanceData>) {
        val hasReal = balances.any { it.isReal }
        val hasPractice = balances.any { it.isPractice }
        viewModel.balanceAmountLiveData.postValue(
            if (hasReal) R.string.funds_real_balance else R.string.balance_hint_practice_balance
        )
        if (hasReal && hasPractice) viewModel.secondBalanceLiveData.postValue(R.string.balance_hint_practice_balance)
    }
}

/** An A/B test the analytics service assigns; [group] is null when the user is in none. */
data class Experiment(val name: String, val group: String?)

/** Reports how the balance hint was left: with "got it" or with its close button. */
class BalanceRouter {
    fun route(experiment: Experiment, gotIt: Boolean, isHintShown: Boolean) {
        val params = JsonObject().apply {
            addProperty("experiment", experiment.name)
            addProperty("group", experiment.group)
            addProperty("hint_shown", isHintShown)
        }
        CoreServices.analytics().createEvent(if (gotIt) "balance-hint_got-it" else "balance-hint_close")
            .setParams(params).send()
    }
}

/** What a screen runs when its model posts [source]'s action to [actions]. */
class PromocodeActionHolder<S : FragmentActionSource>(val source: S) {
    val actions = MutableLiveData<(IQFragment) -> Unit>()
}

/** Makes the action a screen runs on itself; the hint's closes it. */
open class FragmentActionSource {
    open fun createAction(): (IQFragment) -> Unit = { it.close() }
}
