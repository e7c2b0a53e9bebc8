package unnamed

import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/** The Islamic welcome popup's views (layout dialog_islamic_welcome). */
class WelcomeBinding(
    val root: FrameLayout,
    val activateBtn: TextView,
    val bar: View,
    val closeBtn: ImageView,
    val errorStub: ViewStub,
    val label: TextView,
    val progress: ProgressBinding
)
