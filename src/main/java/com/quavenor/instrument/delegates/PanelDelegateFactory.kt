package com.quavenor.instrument.delegates

import com.quavenor.fragment.rightpanel.ClosedRightPanelDelegate
import com.quavenor.instrument.expirable.horizont.HorizontalExpirableDelegate
import com.quavenor.instrument.fragment.InstrumentFragment
import com.quavenor.instrument.marginal.horizont.HorizontalMarginDelegate
import com.quavenor.instrument.fragment.InstrumentViewModel.InstrumentState
import com.quavenor.instrument.islamic.IslamicUnavailableDelegate
import com.quavenor.instrument.invest.InvestRightPanelDelegate

/**
 * Makes the panel for a state's delegate id: the expirable-option panel for the option ids
 * (expirable, binary, digital, FX); the margin panel for the margin ids (open or closed market); the closed-asset
 * panel while the asset is closed; the invest panel for invest assets; the Islamic-account panel for an instrument an Islamic account may not trade; the
 * loading panel while loading and for the ids whose panels
 * are not in this tree.
 */
object PanelDelegateFactory : PanelDelegates.Factory {

    override fun create(fragment: InstrumentFragment, state: InstrumentState): InstrumentDelegate =
        when (state.delegateId) {
            GetDelegateId.DELEGATE_EXPIRABLE,
            GetDelegateId.DELEGATE_BINARY,
            GetDelegateId.DELEGATE_DIGITAL,
            GetDelegateId.DELEGATE_FX -> HorizontalExpirableDelegate(fragment)
            GetDelegateId.DELEGATE_MARGIN,
            GetDelegateId.DELEGATE_MARGIN_CLOSED_MARKET -> HorizontalMarginDelegate(fragment, state.delegateId)
            GetDelegateId.DELEGATE_CLOSED ->
                (state as? InstrumentState.StateFull)?.let { ClosedRightPanelDelegate(fragment, it.asset) } ?: LoadingDelegate(fragment, state.delegateId)
            GetDelegateId.DELEGATE_ISLAMIC_UNAVAILABLE -> IslamicUnavailableDelegate(fragment)
            GetDelegateId.DELEGATE_INVEST -> InvestRightPanelDelegate(fragment)
            else -> LoadingDelegate(fragment, state.delegateId)
        }
}
