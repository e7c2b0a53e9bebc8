package events

import com.quavenor.changebalanceafterdep.ui.dialog.BalanceChangedToRealNoticeFragment
import com.quavenor.core.ui.fragment.IQFragment
import navigation.AppNavigator

/** The navigations of the switch to a real balance after a deposit; each runs on the screen. */
sealed class ChangeBalanceEvent : (IQFragment) -> Unit {

    sealed class RegistryEvent : ChangeBalanceEvent() {

        /** Shows the notice that the balance type has been changed to Real. */
        class ChangeBalanceNoticePopStateEvent : RegistryEvent() {
            override fun invoke(fragment: IQFragment) =
                AppNavigator.open(fragment, BalanceChangedToRealNoticeFragment.navEntry())
        }
    }
}
