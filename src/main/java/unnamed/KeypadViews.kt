package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding

/** Binding of a row with an icon and a text (the pro-trader dialog's top row: avatar, current type). */
class KeypadViews(
    override val root: View,
    @JvmField val avatar: View,
    @JvmField val currentType: View
) : ViewBinding
