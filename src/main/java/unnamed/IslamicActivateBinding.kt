package unnamed

import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/** The Islamic activation popup's views (layout dialog_islamic_activate). */
class IslamicActivateBinding(
    val root: FrameLayout,
    val activateLayout: ProgressButtonBinding,
    val backBtn: ImageView,
    val bar: View,
    val closeBtn: ImageView,
    val commission: TextView,
    val errorStub: ViewStub,
    val progress: ProgressBinding,
    val termsBtn: TextView
)
