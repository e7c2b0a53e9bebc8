package app.core.common.widget

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores a click coming within [interval] ms of the last one it passed on,
 * so a double tap acts once.
 */
abstract class DelayedClickListener(private val interval: Long = 500) : View.OnClickListener {
    private var last = 0L

    abstract fun onDelayedClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - last < interval) return
        last = now
        onDelayedClick(v)
    }
}
