package zc

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.quavenor.R
import com.quavenor.core.CoreServices

/** The text colour of a sign (-1, 0, 1): red, white, green. */
fun Int.color(): Int = CoreServices.getColor(
    when {
        this > 0 -> R.color.green
        this < 0 -> R.color.red
        else -> R.color.white
    }
)

/** Inflates [layout] (added to [container] when [attach]) into its binding class [T]. */
inline fun <reified T : ViewDataBinding> Fragment.inflateBinding(@LayoutRes layout: Int, container: ViewGroup?, attach: Boolean): T {
    val view = layoutInflater.inflate(layout, container, false)
    if (attach) container?.addView(view)
    return T::class.java.getConstructor(DataBindingComponent::class.java, View::class.java).newInstance(null, view)
}

/** Gives each of [views] the one [listener]. */
fun setOnClickListeners(views: Array<View>, listener: View.OnClickListener) = views.forEach { it.setOnClickListener(listener) }
