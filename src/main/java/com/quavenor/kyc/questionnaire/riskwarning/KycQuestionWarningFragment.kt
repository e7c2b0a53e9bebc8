/*
 * Reads the warning from the arguments and gets its model for the trading-experience stage under
 * the risk_warning screen name. It shows the model's warning text, and on the accept tap it hands
 * the typed signature to the model.
 */
package com.quavenor.kyc.questionnaire.riskwarning

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import com.quavenor.R
import com.quavenor.core.microservices.kyc.response.questionnaire.KycRiskWarning
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.kyc.analytics.KycEventStage

/** The questionnaire's risk warning: its text, the signature the user types, and the button that accepts it. */
class KycQuestionWarningFragment : IQFragment(R.layout.fragment_kyc_question_warning) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("DEPRECATION")
        val warning = requireArguments().getParcelable<KycRiskWarning>(ARG_WARNING)!!
        val vm = KycQuestionWarningViewModel.get(this, warning, KycEventStage.STAGE_TRADING_EXPERIENCE, SCREEN_NAME)
        val text = view.findViewById<TextView>(R.id.kycWarningText)!!
        val signature = view.findViewById<EditText>(R.id.kycWarningSignature)!!
        // Bound to the view's lifecycle, so a recreated view does not stack observers.
        vm.warningText.observe(viewLifecycleOwner) { text.text = it }
        // The signature is read at the moment of the tap and passed as typed, empty included.
        view.findViewById<View>(R.id.kycWarningAccept)!!.setOnClickListener { vm.submitRiskWarning(signature.text.toString()) }
    }

    companion object {
        const val TAG = "KycQuestionWarningFragment"
        private const val ARG_WARNING = "ARG_WARNING"
        private const val SCREEN_NAME = "risk_warning"

        fun newInstance(warning: KycRiskWarning) = KycQuestionWarningFragment().apply { arguments = bundleOf(ARG_WARNING to warning) }
    }
}
