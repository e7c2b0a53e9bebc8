package dismiss

/** Told when a dialog has been dismissed. */
fun interface DismissListener {
    fun onDismissed()
}
