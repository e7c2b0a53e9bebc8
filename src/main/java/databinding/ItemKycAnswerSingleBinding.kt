/*
 * Wraps one answer row whose root is itself the TextView, so there are no children to look up.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of `item_kyc_answer_single` (one answer row of a single-choice question; the row is its root). */
class ItemKycAnswerSingleBinding private constructor(override val root: TextView) : ViewBinding {

    companion object {
        @JvmStatic
        fun bind(view: View): ItemKycAnswerSingleBinding = ItemKycAnswerSingleBinding(view as TextView)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemKycAnswerSingleBinding {
            val view = inflater.inflate(R.layout.item_kyc_answer_single, parent, false)
            // Here a null parent with attachToParent true is not skipped: the non-null assertion
            // throws before addView.
            if (attachToParent) parent!!.addView(view)
            return bind(view)
        }
    }
}
