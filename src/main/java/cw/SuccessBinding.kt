/*
 * Holds the questionnaire success screen's included continue button and its subtitle, looked up
 * once from an already inflated view.
 */
package cw

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of `fragment_kyc_questionnaire_success` (the KYC questionnaire's success screen). */
class SuccessBinding private constructor(
    override val root: View,
    @JvmField val questionnaireSuccessContinue: KycButtonBinding,
    @JvmField val subtitle: TextView
) : ViewBinding {

    /** The included KYC button: its clickable frame and its label. */
    class KycButtonBinding(@JvmField val kycButton: View, @JvmField val continueButton: TextView)

    companion object {
        @JvmStatic
        fun bind(view: View): SuccessBinding {
            // The frame is looked up first so that its label can be searched inside that frame
            // only. A missing frame fails at the non-null assertion.
            val button = view.findViewById<View>(R.id.questionnaireSuccessContinue)!!
            return SuccessBinding(
                view,
                KycButtonBinding(button, button.findViewById<View>(R.id.continueButton) as TextView),
                view.findViewById<View>(R.id.subtitle) as TextView
            )
        }
    }
}
