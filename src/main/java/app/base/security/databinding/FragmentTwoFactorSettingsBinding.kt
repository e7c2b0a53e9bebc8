/*
 * Inflates the two-factor settings layout and holds its root plus six views found by id: the title
 * bar, the toggle, and the phone row with its status icon, click area and text.
 */
package app.base.security.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.quavenor.R
import com.quavenor.core.ui.widget.TitleBar

/** The views of fragment_two_factor_settings, as view binding would give them. */
class FragmentTwoFactorSettingsBinding private constructor(
    val root: View,
    val toolbar: TitleBar,
    val twoFactorToggle: SwitchCompat,
    val twoFactorPhoneContainer: View,
    val twoFactorPhoneStatus: ImageView,
    val twoFactorPhoneClicks: View,
    val twoFactorPhone: TextView,
) {
    /**
     * The constructor is private, so instances come only from inflate.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FragmentTwoFactorSettingsBinding {
            // Inflated with attach false so parent still supplies layout params; the view is added
            // to parent only when attach is true and parent is non-null.
            val view = inflater.inflate(R.layout.fragment_two_factor_settings, parent, false).also { if (attach) parent?.addView(it) }
            // Each requireViewById throws if its id is missing from the layout, so a layout
            // mismatch fails here at inflation rather than later.
            return FragmentTwoFactorSettingsBinding(
                view,
                view.requireViewById(R.id.toolbar),
                view.requireViewById(R.id.twoFactorToggle),
                view.requireViewById(R.id.twoFactorPhoneContainer),
                view.requireViewById(R.id.twoFactorPhoneStatus),
                view.requireViewById(R.id.twoFactorPhoneClicks),
                view.requireViewById(R.id.twoFactorPhone),
            )
        }
    }
}
