package unnamed

/** Where a toast holder reads the toast on screen ([get] ignores the index on a one-toast source). */
interface ToastSource {
    fun get(index: Int): Any?
}
