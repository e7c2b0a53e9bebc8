package unnamed

import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar

/** A button with its own progress (layout islamic_progress_button): [root] is the click target. */
class ProgressButtonBinding(
    val kind: Int,
    val btnProgress: ContentLoadingProgressBar,
    val root: FrameLayout,
    val button: TextView
)
