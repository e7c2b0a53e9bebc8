package loading

/**
 * The call/put widget's loading of one side: [isLoading] while an open-position request of that
 * side is in flight, [isCall] for the call (buy) side (the open-position loader's state, as the
 * widget reads it).
 */
data class CallPutLoadingState(val isLoading: Boolean, val isCall: Boolean)
