/*
 * Binds a layout whose root is one TextView; inflate creates the view and passes it to bind.
 */
package viewbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of layout/expand_crypto.xml, as the Android build would make it. */
class ExpandCryptoBinding(private val rootView: TextView) : ViewBinding {
    override val root: TextView get() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ExpandCryptoBinding {
            // Inflates unattached, then adds to parent only when asked; a null parent leaves it
            // unattached.
            val view = inflater.inflate(R.layout.expand_crypto, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * Any other view type throws ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): ExpandCryptoBinding = ExpandCryptoBinding(view as TextView)
    }
}
