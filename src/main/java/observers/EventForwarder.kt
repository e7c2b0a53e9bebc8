package observers

/** Hands each observed event to [handler]; [kind] names the event kind the handler expects. */
class EventForwarder<T>(private val handler: (T) -> Unit, @Suppress("unused") private val kind: Int) : (T) -> Unit {
    override fun invoke(event: T) {
        if (event != null) handler(event)
    }
}
