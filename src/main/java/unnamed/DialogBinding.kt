package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Binding of layout/dialog_pro_trader_benefits.xml: the root (which is also the dismissing
 * background), the card [container] and its [toolbar], [topRow] and [bottomRow] bindings.
 */
class DialogBinding(
    override val root: View,
    @JvmField val background: View,
    @JvmField val bottomRow: BottomRowBinding,
    @JvmField val container: View,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val topRow: KeypadViews
) : ViewBinding
