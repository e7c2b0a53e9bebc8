package unnamed

import android.widget.FrameLayout

/** The included progress overlay (layout islamic_progress): its root. */
class ProgressBinding(val rootLayout: FrameLayout) {
    val root: FrameLayout get() = rootLayout
}
