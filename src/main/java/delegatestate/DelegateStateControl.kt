package delegatestate

/** Resets the binary panel's delegate state or marks the panel selected. */
interface DelegateStateControl {
    fun resetDelegateState()

    fun setDelegateSelected(selected: Boolean)
}
