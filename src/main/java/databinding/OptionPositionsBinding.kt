/*
 * Binds the option positions layout, a ConstraintLayout with a no-deals text, a header and a
 * RecyclerView of options. The constructor is private and there is no inflate, so bind on an
 * existing view is the only way to build one.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** The binding of `hor_portfolio_option_delegate.xml`, as the Android build would generate it. */
class OptionPositionsBinding private constructor(
    override val root: ConstraintLayout,
    @JvmField val noDealsText: TextView,
    @JvmField val optionHeader: LinearLayout,
    @JvmField val optionList: RecyclerView
) : ViewBinding {

    companion object {
        /**
         * Each requireViewById throws if its id has no view, so a binding never holds a missing
         * child; the root must be a ConstraintLayout or the cast fails.
         */
        @JvmStatic
        fun bind(view: View): OptionPositionsBinding = OptionPositionsBinding(
            view as ConstraintLayout,
            view.requireViewById<TextView>(R.id.noDealsText),
            view.requireViewById<LinearLayout>(R.id.optionHeader),
            view.requireViewById<RecyclerView>(R.id.optionList)
        )
    }
}
