package com.quavenor.cashback.di

import android.content.Context
import app.appComponent
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.popups_api.PopupManager
import navigationdeps.NavigationDependenciesProvider
import ob.NavigationCommand

/** The cashback screens' graph, made from the app's component. */
interface CashbackComponent {

    /** What the zero-balance hint is made from. */
    fun zeroBalanceDependencies(): ZeroBalanceDependencies

    /** The app's popup queue and the hint's navigations. */
    class ZeroBalanceDependencies(val popupManager: PopupManager, val navigation: NavigationCommand)

    companion object {
        fun get(context: Context): CashbackComponent = Impl(context)
    }

    private class Impl(private val context: Context) : CashbackComponent {
        override fun zeroBalanceDependencies() = ZeroBalanceDependencies(
            NavigationDependenciesProvider.get(context.appComponent()).popupManager(),
            Navigations
        )
    }

    /** The cashback screens' navigations: closing takes the screen away. */
    private object Navigations : NavigationCommand {
        override fun close(): (IQFragment) -> Unit = { it.close() }
    }
}
