package iqbus

/** A bus failure with no more specific kind. */
object DefaultBusError : BusError {
    override fun toString(): String = "DefaultBusError"
}
