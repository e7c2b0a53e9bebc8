package utils

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.quavenor.chat.R
import databinding.PreviewBinding

/** Inflates [layout] into [container] (attached when [attach]) and binds its views. */
fun Fragment.inflateBinding(@LayoutRes layout: Int, container: ViewGroup?, attach: Boolean): ViewBinding {
    val view = layoutInflater.inflate(layout, container, attach)
    return when (layout) {
        R.layout.chat_image_preview_slider -> PreviewBinding.bind(view)
        else -> throw IllegalArgumentException("No binding for layout " + resources.getResourceName(layout))
    }
}

/** The fragment manager the fragment is shown in. */
fun Fragment.hostFragmentManager(): FragmentManager = parentFragmentManager
