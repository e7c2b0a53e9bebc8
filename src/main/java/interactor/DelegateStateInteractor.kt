package interactor

import com.quavenor.instrument.binary.presentation.delegate.vm.BinaryInstrumentDelegateState
import kotlinx.coroutines.flow.MutableStateFlow

/** The binary panel's delegate state, shared by the panel's widgets: they write it and read it. */
class DelegateStateInteractor(
    val state: MutableStateFlow<BinaryInstrumentDelegateState> = MutableStateFlow(BinaryInstrumentDelegateState.Hidden)
)
