/*
 * Holds the KYC requirement sheet's header, content and included continue button, found once from
 * an already inflated view. There is no inflate path, so callers pass in the sheet's root.
 */
package cw

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of `fragment_requirement` (the KYC requirement bottom sheet). */
class RequirementBinding private constructor(
    override val root: View,
    @JvmField val requirementHeader: TextView,
    @JvmField val requirementContent: TextView,
    @JvmField val continueBtn: ContinueButtonBinding
) : ViewBinding {

    /** The included continue button: its frame and its label. */
    class ContinueButtonBinding(@JvmField val root: View, @JvmField val continueButton: TextView)

    companion object {
        @JvmStatic
        fun bind(view: View): RequirementBinding {
            // The button frame is found first because its label is searched only inside that
            // frame. An absent frame fails at the assertion; an absent or non-TextView label fails
            // at the cast.
            val button = view.findViewById<View>(R.id.continueBtn)!!
            return RequirementBinding(
                view,
                view.findViewById<View>(R.id.requirementHeader) as TextView,
                view.findViewById<View>(R.id.requirementContent) as TextView,
                ContinueButtonBinding(button, button.findViewById<View>(R.id.continueButton) as TextView)
            )
        }
    }
}
