package ixrerex.core

/**
 * The face help animation's states run 1 (start) to 6 (success); the animation switches on their order.
 */
object StateOrdinals {
    fun ordinal(state: Int): Int = state - 1
}
