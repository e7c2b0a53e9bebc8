/*
 * Holds a single-choice KYC question's title, its answers container and the stub for its expired
 * state, found once from an inflated root.
 */
package databinding

import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of `fragment_kyc_question_single_choice` (a KYC questionnaire single-choice question). */
class FragmentKycQuestionSingleChoiceBinding private constructor(
    override val root: View,
    @JvmField val kycSingleQuestionTitle: TextView,
    @JvmField val kycSingleQuestionAnswers: LinearLayout,
    @JvmField val kycSingleQuestionExpired: ViewStub
) : ViewBinding {

    companion object {
        /**
         * kycSingleQuestionExpired is found as a ViewStub, so bind expects the stub not yet
         * inflated. An inflated stub leaves the hierarchy, and the assertion or cast would then
         * fail.
         */
        @JvmStatic
        fun bind(view: View): FragmentKycQuestionSingleChoiceBinding = FragmentKycQuestionSingleChoiceBinding(
            view,
            view.findViewById(R.id.kycSingleQuestionTitle)!!,
            view.findViewById(R.id.kycSingleQuestionAnswers)!!,
            view.findViewById(R.id.kycSingleQuestionExpired)!!
        )
    }
}
