package lowbalance

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.low_balance_dialog.data.LowBalanceAnalytics
import com.quavenor.low_balance_dialog.ui.router.LowBalanceRouter
import routing.Navigation
import routing.NavigationOwner
import viewmodel.BaseViewModel

/**
 * The large low balance popup: reports its show once, and its confirm (which opens the deposit
 * screen) or its dismiss (which closes it).
 */
internal class LowBalanceViewModel(
    private val analytics: LowBalanceAnalytics,
    private val navigation: Navigation<LowBalanceRouter>
) : BaseViewModel(), NavigationOwner {

    init {
        analytics.trackPopupShow()
    }

    override fun getNavigationCommands(): LiveData<(IQFragment) -> Unit> = navigation.commands

    fun confirm() {
        analytics.trackPopupConfirm()
        navigation.commands.postValue(navigation.router.openDeposit())
    }

    fun dismiss() {
        analytics.trackPopupDismiss()
        navigation.commands.postValue(navigation.router.close())
    }
}
