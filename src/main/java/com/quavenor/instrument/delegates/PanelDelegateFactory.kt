package com.quavenor.instrument.delegates

import com.quavenor.instrument.expirable.horizont.HorizontalExpirableDelegate
import com.quavenor.instrument.fragment.InstrumentFragment
import com.quavenor.instrument.fragment.InstrumentViewModel.InstrumentState

/**
 * Makes the panel for a state's delegate id: the expirable-option panel for
 * [GetDelegateId.DELEGATE_EXPIRABLE]; the loading panel while loading and for the ids whose panels
 * are not in this tree.
 */
object PanelDelegateFactory : PanelDelegates.Factory {

    override fun create(fragment: InstrumentFragment, state: InstrumentState): InstrumentDelegate =
        when (state.delegateId) {
            GetDelegateId.DELEGATE_EXPIRABLE -> HorizontalExpirableDelegate(fragment)
            else -> LoadingDelegate(fragment, state.delegateId)
        }
}
