/*
 * Holds the passcode layout's views. inflate builds the layout and passes it to bind, so both ways
 * of creating it look up the same five children.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quavenor.R
import com.quavenor.security.passcode.PasscodeKeypadView
import com.quavenor.security.passcode.PasscodeWidget

/** The views of fragment_passcode, as view binding would give them. */
class PasscodeBinding private constructor(
    val root: View,
    val container: LinearLayout,
    val avatar: ImageView,
    val title: TextView,
    val passcode: PasscodeWidget,
    val keypad: PasscodeKeypadView,
) {
    companion object {
        /**
         * The view is inflated unattached and then added by hand when attach is set; with a null
         * parent, nothing is added.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): PasscodeBinding =
            bind(inflater.inflate(R.layout.fragment_passcode, parent, false).also { if (attach) parent?.addView(it) })

        /**
         * requireViewById throws IllegalArgumentException for an absent id, so a layout missing
         * any child fails here.
         */
        @JvmStatic
        fun bind(view: View) = PasscodeBinding(
            view,
            view.requireViewById(R.id.container),
            view.requireViewById(R.id.avatar),
            view.requireViewById(R.id.title),
            view.requireViewById(R.id.passcode),
            view.requireViewById(R.id.keypad),
        )
    }
}
