package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/** Binding of the pro-trader dialog's button row: learn more, the centre divider and apply. */
class BottomRowBinding(
    override val root: View,
    @JvmField val learnMore: View,
    @JvmField val backgroundCenter: View,
    @JvmField val proTypesApply: View
) : ViewBinding
