/*
 * Gives a trade room fragment its IslamicTradeRoomViewModel through a ViewModelProvider scoped to
 * that fragment, so each screen reuses one view model across configuration changes. The private
 * factory builds it on first request, wiring an IslamicNavigator over PopupManagerImpl into a
 * NavigationChannel and an account-state use case that fetches the Islamic repository only when it
 * asks its Provider.
 */
package com.quavenor.islamic.ui.delegate_trade_room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.popups_impl.PopupManagerImpl
import islamicdi.IslamicDependenciesProvider
import islamicnavigation.IslamicNavigator
import islamicusecases.GetIslamicAccountStateUseCaseImpl
import javax.inject.Provider
import navigation.NavigationChannel

/** The trade room's Islamic delegate: one [IslamicTradeRoomViewModel] per trade room screen, its popups through the popup queue. */
object IslamicTradeRoomDelegate {
    fun get(fragment: Fragment): IslamicTradeRoomViewModel =
        ViewModelProvider(fragment, Factory(fragment))[IslamicTradeRoomViewModel::class.java]

    private class Factory(private val fragment: Fragment) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Needs an attached fragment, since requireContext throws otherwise; the application
            // context is cast to app.AppComponent, so another application class fails with
            // ClassCastException.
            val islamic = IslamicDependenciesProvider.get(fragment.requireContext().applicationContext as app.AppComponent)
            return IslamicTradeRoomViewModel(
                NavigationChannel(IslamicNavigator(PopupManagerImpl)),
                GetIslamicAccountStateUseCaseImpl(Provider { islamic.islamicRepository() })
            ) as T
        }
    }
}
