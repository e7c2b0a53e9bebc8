package rollover

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The rollover state of the trade room. */
interface RolloverStateUseCase {

    fun observe(): Flow<RolloverState>

    /** The one holder the rollover flow reports to. */
    companion object Current : RolloverStateUseCase {

        private val state = MutableStateFlow<RolloverState>(RolloverState.Closed(isConfirmed = false))

        fun set(value: RolloverState) {
            state.value = value
        }

        override fun observe(): StateFlow<RolloverState> = state
    }
}
