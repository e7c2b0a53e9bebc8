package com.quavenor.instrument.binary.presentation.navigation

import androidx.fragment.app.Fragment
import com.quavenor.core.analytics.entry_source.DepositOpenedSource
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import deposit.DepositNavigator

/** Tags of the screens the binary panel's navigation looks up. */
internal object Navigator {
    const val DEPOSIT = DepositNavigatorFragment.FRAGMENT_TAG
}

/** The screen standing in the activity under [tag], if any. */
internal fun IQFragment.findFragmentByTag(tag: String): Fragment? =
    requireActivity().supportFragmentManager.findFragmentByTag(tag)

/** Opens the deposit flow from [source]; with [forceReplace] a deposit screen already there is removed first. */
internal fun IQFragment.showDepositFragment(source: DepositOpenedSource, forceReplace: Boolean) {
    val fm = requireActivity().supportFragmentManager
    if (forceReplace) {
        fm.findFragmentByTag(Navigator.DEPOSIT)?.let { fm.beginTransaction().remove(it).commitNow() }
    }
    DepositNavigator.openDeposit(requireActivity(), source)
}

/** The deposit page for trading: the deposit flow opened from the trade room. */
internal fun IQFragment.showDepositFragmentForTrading() = showDepositFragment(DepositOpenedSource.OTHER, forceReplace = false)
