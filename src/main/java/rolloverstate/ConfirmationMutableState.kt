package rolloverstate

import kotlinx.coroutines.flow.StateFlow
import rollover.RolloverState
import rollover.RolloverStateUseCase

/** The rollover confirmation's state, kept by [RolloverStateUseCase.Current]; [close] ends a confirmed rollover. */
class ConfirmationMutableState {
    val state: StateFlow<RolloverState> get() = RolloverStateUseCase.Current.observe()

    fun close() = RolloverStateUseCase.Current.set(RolloverState.Closed(isConfirmed = true))
}
