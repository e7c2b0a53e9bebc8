/*
 * Wraps the refresh-practice bottom sheet: a title, a hint and the refresh and close texts. Only
 * the companion builds it, by inflating the layout or binding one already inflated.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** The views of refresh_practice_bottom_sheet, as view binding would give them. */
class RefreshPracticeBottomSheetBinding private constructor(
    private val rootView: LinearLayout,
    val title: TextView,
    val hint: TextView,
    val refresh: TextView,
    val close: TextView,
) : ViewBinding {
    /**
     * The LinearLayout bind was given.
     */
    override val root: LinearLayout get() = rootView

    companion object {
        /**
         * With no parent, the sheet is neither attached nor given a parent's layout params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RefreshPracticeBottomSheetBinding = inflate(inflater, null, false)

        /**
         * Inflates against parent without attaching, then adds the view only if attach is true and
         * parent is not null.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): RefreshPracticeBottomSheetBinding {
            val view = inflater.inflate(R.layout.refresh_practice_bottom_sheet, parent, false)
            if (attach) parent?.addView(view)
            return bind(view)
        }

        /**
         * requireViewById throws IllegalArgumentException for a missing id, and the cast throws if
         * the root is not a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View) = RefreshPracticeBottomSheetBinding(
            view as LinearLayout,
            view.requireViewById(R.id.title),
            view.requireViewById(R.id.hint),
            view.requireViewById(R.id.refresh),
            view.requireViewById(R.id.close),
        )
    }
}
