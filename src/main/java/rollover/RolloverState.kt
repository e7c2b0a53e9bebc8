package rollover

import com.quavenor.portfolio.position.Position

/** Where a blitz rollover stands: offered for one open position, or over. */
sealed interface RolloverState {

    /** A rollover is running for [position]. */
    data class RolloverStateActive(val position: Position) : RolloverState

    /** No rollover; [isConfirmed] tells whether the last one was confirmed. */
    data class Closed(val isConfirmed: Boolean) : RolloverState
}
