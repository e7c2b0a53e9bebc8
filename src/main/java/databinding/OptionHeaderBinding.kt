/*
 * Binds the option list header, a LinearLayout holding a close-all TextView. The constructor is
 * private, so instances come only from bind, either directly or through inflate. inflate builds
 * the view unattached, adds it to the parent on request and passes it to bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** The binding of `option_header.xml`, as the Android build would generate it. */
class OptionHeaderBinding private constructor(
    override val root: LinearLayout,
    @JvmField val closeAll: TextView
) : ViewBinding {

    companion object {
        /**
         * requireViewById throws straight away if no closeAll view is found, so the field is never
         * left unset.
         */
        @JvmStatic
        fun bind(view: View): OptionHeaderBinding = OptionHeaderBinding(
            view as LinearLayout,
            view.requireViewById<TextView>(R.id.closeAll)
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OptionHeaderBinding {
            // Passing parent with attach false resolves the root's layout parameters without
            // adding the view yet.
            val root = inflater.inflate(R.layout.option_header, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }
    }
}
