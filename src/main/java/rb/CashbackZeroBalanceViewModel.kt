package rb

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.R
import com.quavenor.popups_api.PopupManager
import viewmodel.BaseViewModel
import navigation.NavigationChannel
import ob.NavigationCommand

/**
 * The cashback zero-balance hint: it tells the user the balance is empty, pointing at the cashback
 * indicator. Closing it closes its popup ([popupId], when known) in [popupManager] and the screen.
 */
class CashbackZeroBalanceViewModel(
    private val popupManager: PopupManager,
    val navigation: NavigationChannel<NavigationCommand>,
    private val popupId: String?
) : BaseViewModel() {

    val state: LiveData<ZeroBalanceState> = MutableLiveData(
        ZeroBalanceState(R.string.cashback_zero_balance_title, R.string.cashback_zero_balance_body, R.id.cashbackIndicator)
    )

    fun onClose() {
        popupId?.let { addDisposable(popupManager.closePopup(it).onErrorComplete().subscribe()) }
        navigation.submit(navigation.navigator.close())
    }
}
