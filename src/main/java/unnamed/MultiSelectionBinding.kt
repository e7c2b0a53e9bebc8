package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Binding of a panel with an action button, a close button and a list
 * (layout/fragment_vip_about.xml: call button, close button, content list).
 */
class MultiSelectionBinding(
    @JvmField val button: View,
    @JvmField val closeButton: View,
    override val root: View,
    @JvmField val list: View
) : ViewBinding
