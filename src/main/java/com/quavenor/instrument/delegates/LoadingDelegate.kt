package com.quavenor.instrument.delegates

import com.quavenor.R
import com.quavenor.instrument.fragment.InstrumentFragment

/**
 * The panel while the state is still loading (delegate id [GetDelegateId.DELEGATE_LOADING]): a
 * progress indicator. It also stands for the ids whose panels this tree does not have.
 */
class LoadingDelegate(host: InstrumentFragment, delegateId: Int = GetDelegateId.DELEGATE_LOADING) :
    InstrumentDelegate(delegateId, host, R.layout.instrument_delegate_loading)
