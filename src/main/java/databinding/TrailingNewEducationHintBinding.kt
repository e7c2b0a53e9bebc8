package databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The binding of `trailing_new_education_hint.xml`, as the Android build would generate it. */
class TrailingNewEducationHintBinding(
    override val root: FrameLayout,
    @JvmField val hintCloseBtn: ImageView,
    @JvmField val hintTitle: TextView
) : ViewBinding
