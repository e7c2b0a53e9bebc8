package com.quavenor.kyc.tin

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import com.quavenor.R
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.core.ui.fragment.IQFragment

/** The KYC tax number (TIN) step: the number's field as the service's TIN settings describe it (from [KycTinViewModel]). */
class KycTinFragment : IQFragment(R.layout.fragment_kyc_tin) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("DEPRECATION")
        val step: KycCustomerStep = requireArguments().getParcelable(ARG_STEP)!!
        val vm = KycTinViewModel.get(this, step)
        val country = view.findViewById<TextView>(R.id.kycTinCountry)!!
        val label = view.findViewById<TextView>(R.id.kycTinLabel)!!
        val input = view.findViewById<EditText>(R.id.kycTinInput)!!
        val requirement = view.findViewById<TextView>(R.id.kycTinRequirement)!!
        vm.tinLabel.observe(viewLifecycleOwner) {
            label.text = it
            input.hint = vm.tinHint ?: vm.tinMask
        }
        vm.countryName.observe(viewLifecycleOwner) { country.text = it }
        vm.tinRequired.observe(viewLifecycleOwner) { (text, required) ->
            requirement.text = text
            requirement.visibility = if (required) View.VISIBLE else View.GONE
        }
    }

    companion object {
        const val TAG = "KycTinFragment"
        private const val ARG_STEP = "ARG_STEP"

        fun newInstance(step: KycCustomerStep) = KycTinFragment().apply { arguments = bundleOf(ARG_STEP to step) }
    }
}
