package depositbutton

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.app.AppCommonRouter
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.ui.compose.button.IqButtonState
import io.reactivex.Flowable
import traderoomnav.Navigation

/** The trade room's deposit button: its state, and its tap. */
interface DepositButtonCallbacks {
    val depositButtonState: LiveData<IqButtonState>
    fun onDepositClicked()
}

interface DepositButtonUseCase {
    val buttonState: LiveData<IqButtonState>
    fun onDepositClicked()
}

/** The deposit button opens the deposit flow over the trade room; it is always enabled. */
class DepositButtonUseCaseImpl(private val navigation: Navigation) : DepositButtonUseCase {
    override val buttonState: LiveData<IqButtonState> = MutableLiveData(IqButtonState.DEFAULT)

    override fun onDepositClicked() = navigation.navigate { AppCommonRouter.openDeposit(it) }
}

/** The selected balance's state, followed while the trade room is open. */
interface BalanceStateUseCase {
    fun observe(): Flowable<*>
}

/** Follows the selected balance ([BalanceMediator]). */
class SelectedBalanceStateUseCase(private val balances: BalanceMediator) : BalanceStateUseCase {
    override fun observe(): Flowable<*> = balances.observeSelectedBalance()
}
