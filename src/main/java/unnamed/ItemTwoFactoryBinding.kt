/*
 * Holds the already-found icon, texts and switch of one two-factor method row, so the code that
 * shows a method can reach them without lookups.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of layout item_two_factory (a two-factor method row). */
class ItemTwoFactoryBinding(
    private val rootView: ConstraintLayout,
    val icon: ImageView,
    val subSubTitle: TextView,
    val subTitle: TextView,
    val switcher: SwitchCompat,
    val title: TextView,
) : ViewBinding {
    /**
     * ViewBinding's root is the constructor's layout, seen as a plain View.
     */
    override val root: View get() = rootView
}
