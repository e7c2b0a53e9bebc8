package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A binding of a root and two child views that several small layouts share; [kind] tells which
 * layout it binds (2: a dialog toolbar with its cancel button and title).
 */
class ToolbarBinding(
    override val root: View,
    @JvmField val first: View,
    @JvmField val second: View,
    @JvmField val kind: Int
) : ViewBinding {
    val cancel: View get() = first
    val title: View get() = second
}
