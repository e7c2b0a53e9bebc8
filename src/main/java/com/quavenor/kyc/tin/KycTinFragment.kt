/*
 * Builds the tax-number step from the KycCustomerStep in its arguments, so it must be made through
 * newInstance; without ARG_STEP, requireArguments or the !! throws. The view model supplies the
 * label, country, hint and requirement note through LiveData, and the fragment only renders them.
 * A tap on the country opens KycAnswerSelectorFragment over this fragment. The picker's key comes
 * back as a fragment result on the parent manager. It is mapped back to a country, which writes
 * countryName and countryCode into the view model.
 */
package com.quavenor.kyc.tin

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import com.quavenor.R
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.kyc.answer_selector.KYC_ANSWER_SELECTOR_REQUEST
import com.quavenor.kyc.answer_selector.KYC_ANSWER_SELECTOR_RESULT
import com.quavenor.kyc.answer_selector.KycAnswerSelectorFragment
import com.quavenor.kyc.answer_selector.KycAnswerSelectorParams
import com.quavenor.kyc.answer_selector.KycAnswerSelectorResult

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
            // The hint is refreshed each time the label changes. It falls back to the mask when
            // there is no hint. Both are read directly rather than observed.
            input.hint = vm.tinHint ?: vm.tinMask
        }
        vm.countryName.observe(viewLifecycleOwner) { country.text = it }
        vm.tinRequired.observe(viewLifecycleOwner) { (text, required) ->
            requirement.text = text
            requirement.visibility = if (required) View.VISIBLE else View.GONE
        }
        // Where the settings let the user change the country, the country opens the answer picker over
        // the countries they list; the pick becomes the step's country.
        country.setOnClickListener {
            val selector = vm.countrySelector.value
            if (selector?.isEditable == true && vm.tinCountries.isNotEmpty()) {
                // Keys are the country ids as strings, and LinkedHashMap keeps the settings'
                // order. For example, countries (7, "A") and (9, "B") give {"7" to "A", "9" to
                // "B"}.
                val items = LinkedHashMap(vm.tinCountries.associate { it.id.toString() to it.name })
                // The preselected key is the country whose name equals the one shown. If none
                // matches, the selector's own countryId is used.
                val current = vm.tinCountries.firstOrNull { it.name == vm.countryName.value }?.id ?: selector.countryId
                val picker = KycAnswerSelectorFragment().apply {
                    arguments = bundleOf("PARAMS" to KycAnswerSelectorParams(items, current.toString(), null))
                }
                // The picker is added to this fragment's own container id, so it covers this
                // screen. PICKER_TAG names it in the parent manager.
                parentFragmentManager.beginTransaction().add(id, picker, PICKER_TAG).commit()
            }
        }
        // The listener is tied to the view's lifecycle, so it is removed when the view is
        // destroyed and registered again with the next view.
        parentFragmentManager.setFragmentResultListener(KYC_ANSWER_SELECTOR_REQUEST, viewLifecycleOwner) { _, result ->
            @Suppress("DEPRECATION")
            val key = result.getParcelable<KycAnswerSelectorResult>(KYC_ANSWER_SELECTOR_RESULT)?.selectedItem
            // A missing key, or one that matches no country, leaves the view model unchanged.
            vm.tinCountries.firstOrNull { it.id.toString() == key }?.let {
                vm.countryName.value = it.name
                vm.countryCode.value = it.isoCode
            }
        }
    }

    companion object {
        const val TAG = "KycTinFragment"
        private const val ARG_STEP = "ARG_STEP"
        const val PICKER_TAG = "KycAnswerSelectorFragment"

        fun newInstance(step: KycCustomerStep) = KycTinFragment().apply { arguments = bundleOf(ARG_STEP to step) }
    }
}
