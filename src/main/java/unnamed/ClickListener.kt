package unnamed

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores repeated clicks: after a click is handled, clicks within
 * [delayMs] are dropped. Subclasses override one of the handler methods (their names differ by
 * caller); each handled click calls all of them, and the ones not overridden do nothing.
 */
abstract class ClickListener(private val delayMs: Long = DEFAULT_DELAY_MS) : View.OnClickListener {

    /** The unused argument stands where the compiled code passed its default-argument mask. */
    @Suppress("UNUSED_PARAMETER")
    constructor(flags: Int) : this(DEFAULT_DELAY_MS)

    private var lastClickAt = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt != 0L && now - lastClickAt < delayMs) return
        lastClickAt = now
        onClicked(v)
        onSafeClick(v)
        onDebouncedClick(v)
        handleClick(v)
        onDelayedClick(v)
        onSingleClick(v)
        onViewClick(v)
        onViewClicked(v)
        onClickFree(v)
    }

    open fun onClicked(v: View) {}
    open fun onSafeClick(v: View) {}
    open fun onDebouncedClick(v: View) {}
    open fun handleClick(v: View) {}
    open fun onDelayedClick(v: View) {}
    open fun onSingleClick(v: View) {}
    open fun onViewClick(v: View) {}
    open fun onViewClicked(v: View) {}
    open fun onClickFree(v: View) {}

    companion object {
        const val DEFAULT_DELAY_MS = 500L
    }
}
