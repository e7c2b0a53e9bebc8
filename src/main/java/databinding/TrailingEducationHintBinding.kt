package databinding

import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** The binding of `trailing_education_hint.xml`, as the Android build would generate it. */
class TrailingEducationHintBinding(
    override val root: FrameLayout,
    @JvmField val trailingEducationGotIt: TextView
) : ViewBinding
