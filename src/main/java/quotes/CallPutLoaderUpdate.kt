package quotes

/** A change of the loader on the call (up) or put (down) button: shown while a deal is being placed. */
data class CallPutLoaderUpdate(val isUp: Boolean, val isLoading: Boolean)
