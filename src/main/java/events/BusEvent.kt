package events

/** An event posted on the app's bus with one [value]. */
open class BusEvent<T> {
    var value: T? = null
}
