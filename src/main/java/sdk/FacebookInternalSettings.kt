package sdk

import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior

/**
 * The Facebook SDK's own settings under the name the app's code reaches them by: its full
 * initialisation, automatic app-event logging and the set of logging behaviours ([FacebookSdk]).
 */
object FacebookInternalSettings {
    /** Whether the SDK is fully initialised; setting it true initialises it fully. */
    @JvmStatic
    var initialized: Boolean
        get() = FacebookSdk.isFullyInitialized()
        set(value) { if (value) FacebookSdk.fullyInitialize() }

    @JvmStatic
    var appEventsEnabled: Boolean
        get() = FacebookSdk.getAutoLogAppEventsEnabled()
        set(value) = FacebookSdk.setAutoLogAppEventsEnabled(value)

    /** The SDK's logging behaviours: adding or removing one here changes the SDK's. */
    @JvmStatic
    val loggingBehaviors: MutableSet<LoggingBehavior> = object : AbstractMutableSet<LoggingBehavior>() {
        override val size: Int get() = FacebookSdk.getLoggingBehaviors().size
        override fun contains(element: LoggingBehavior): Boolean = element in FacebookSdk.getLoggingBehaviors()
        override fun add(element: LoggingBehavior): Boolean =
            (element !in FacebookSdk.getLoggingBehaviors()).also { FacebookSdk.addLoggingBehavior(element) }
        override fun iterator(): MutableIterator<LoggingBehavior> {
            val items = FacebookSdk.getLoggingBehaviors().toMutableList().iterator()
            return object : MutableIterator<LoggingBehavior> {
                private var last: LoggingBehavior? = null
                override fun hasNext() = items.hasNext()
                override fun next() = items.next().also { last = it }
                override fun remove() { last?.let(FacebookSdk::removeLoggingBehavior) }
            }
        }
    }
}
