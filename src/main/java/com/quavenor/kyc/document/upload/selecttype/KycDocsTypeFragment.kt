/*
 * Chooses the country and document type for an upload step. onCreate builds the view model from
 * the step and type in the arguments, pushes the type into it and marks the step as current. The
 * view only reflects the view model's LiveData: navigation commands, visibility, the country, and
 * the document rows, which are rebuilt on every emission. A row tap sends a new list with just
 * that type selected, and Continue starts the upload with the selected type. A country tap loads
 * the countries into countries and opens the answer picker. The picker's result is matched back
 * against that list, so loading must come before the result arrives.
 */
package com.quavenor.kyc.document.upload.selecttype

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import aw.CountrySpinner
import com.quavenor.R
import com.quavenor.core.Core
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.kyc.answer_selector.KYC_ANSWER_SELECTOR_REQUEST
import com.quavenor.kyc.answer_selector.KYC_ANSWER_SELECTOR_RESULT
import com.quavenor.kyc.answer_selector.KycAnswerSelectorFragment
import com.quavenor.kyc.answer_selector.KycAnswerSelectorParams
import com.quavenor.kyc.answer_selector.KycAnswerSelectorResult
import di.AppSchedulers
import com.quavenor.core.microservices.kyc.response.VerificationType
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.kyc.document.upload.DocumentParams
import com.quavenor.kyc.document.upload.selecttype.KycDocsTypeViewModel.Companion.getSelectedType
import com.quavenor.kyc.selection.KycSelectionViewModel
import com.quavenor.kyc.selection.SupportedDocProvider

/**
 * The document-type chooser of an upload step (the tree's [KycDocsTypeViewModel] has no screen in the
 * tree): the country the document comes from (a tap opens the answer picker over the countries) and
 * the types the service takes from it; a tap picks a type, Continue goes on with it.
 */
class KycDocsTypeFragment : IQFragment(R.layout.fragment_kyc_docs_type) {

    /**
     * This is read from the arguments on every access. newInstance puts it there, so a fragment
     * created without those arguments throws here.
     */
    @Suppress("DEPRECATION")
    val step: KycCustomerStep get() = requireArguments().getParcelable(ARG_STEP)!!

    @Suppress("DEPRECATION")
    val type: VerificationType get() = requireArguments().getSerializable(ARG_TYPE) as VerificationType

    /**
     * This is set once in onCreate. Reading it before then throws.
     */
    lateinit var viewModel: KycDocsTypeViewModel
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = KycDocsTypeViewModel.get(this, type, DocumentParams(step, false, SupportedDocProvider.UPLOAD))
        // This runs on every onCreate, including after recreation, so the view model receives the
        // type again each time.
        viewModel.verificationTypeProcessor.onNext(type)
        KycSelectionViewModel.get(this).setCurrentStep(step, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! means the layout must contain all three ids.
        val country = view.findViewById<TextView>(R.id.kycDocsTypeCountry)!!
        val list = view.findViewById<LinearLayout>(R.id.kycDocsTypeList)!!
        val next = view.findViewById<Button>(R.id.kycDocsTypeContinue)!!
        // Commands run against this fragment only while its view exists.
        viewModel.navigationCommands.observe(viewLifecycleOwner) { it(this) }
        viewModel.visible.observe(viewLifecycleOwner) { view.visibility = if (it) View.VISIBLE else View.GONE }
        // When no country is picked, an empty name goes into the format string.
        viewModel.country.observe(viewLifecycleOwner) { picked ->
            country.text = getString(R.string.kyc_docs_type_country, picked.orNull()?.name.orEmpty())
        }
        // Each emission clears and rebuilds the rows. Which row is selected lives only in the
        // emitted items.
        viewModel.documents.observe(viewLifecycleOwner) { items ->
            list.removeAllViews()
            items.forEach { item ->
                list.addView(TextView(requireContext()).apply {
                    // For example, a selected passport row shows "✓ PASSPORT".
                    text = if (item.selected) "✓ ${item.type.name}" else item.type.name
                    isSelected = item.selected
                    // The padding is in pixels.
                    setPadding(0, 24, 0, 24)
                    setOnClickListener {
                        // This sends a copy of this emission's list in which only rows of the
                        // tapped type are selected. For example, [A selected, B] becomes [A, B
                        // selected]. The observer above then redraws the rows.
                        viewModel.documentsProcessor.onNext(items.map { it.copy(selected = it.type == item.type) })
                    }
                })
            }
            // An empty list, or one with nothing selected, leaves Continue disabled.
            next.isEnabled = items.getSelectedType() != null
        }
        next.setOnClickListener { viewModel.documents.value.getSelectedType()?.let { viewModel.startUpload(it) } }
        // The country opens the answer picker over the listed countries; the pick is the document's country.
        country.setOnClickListener { pickCountry() }
        // The listener is on the parent manager because pickCountry adds the picker there. It is
        // tied to the view lifecycle, so results that arrive with no view are not handled.
        parentFragmentManager.setFragmentResultListener(KYC_ANSWER_SELECTOR_REQUEST, viewLifecycleOwner) { _, result ->
            @Suppress("DEPRECATION")
            val key = result.getParcelable<KycAnswerSelectorResult>(KYC_ANSWER_SELECTOR_RESULT)?.selectedItem
            // The key is matched against the ids of the last loaded countries. An unknown key, or
            // a list that hasn't been loaded yet, picks nothing.
            countries.firstOrNull { it.id.toString() == key }?.let { viewModel.selectCountry(it, COUNTRY_SPINNER) }
        }
    }

    /**
     * This is empty in a new instance until pickCountry loads it.
     */
    private var countries: List<Country> = emptyList()

    private fun pickCountry() {
        // Every tap loads the list again. The subscription is tied to this fragment through
        // addDisposable.
        addDisposable(Core.getInstance().countryRepository.getCountries(true)
            .observeOn(AppSchedulers.ui)
            .subscribe({ list ->
                countries = list
                // The list is stored even when no picker opens, for example when it is empty or
                // the fragment is no longer added.
                if (!isAdded || list.isEmpty()) return@subscribe
                // The map keeps the service's order. A duplicate id keeps the name of its last
                // entry.
                val items = LinkedHashMap(list.associate { it.id.toString() to it.name })
                // The current country is preselected, or the first one in the list if none is
                // picked.
                val current = viewModel.country.value?.orNull()?.id?.toString() ?: list.first().id.toString()
                val picker = KycAnswerSelectorFragment().apply {
                    arguments = bundleOf("PARAMS" to KycAnswerSelectorParams(items, current, null))
                }
                // The picker goes into this fragment's own container id on the parent manager,
                // without a back-stack entry.
                parentFragmentManager.beginTransaction().add(id, picker, PICKER_TAG).commit()
            }, { android.util.Log.w(TAG, it) }))
    }

    companion object {
        const val TAG = "KycDocsTypeFragment"
        const val PICKER_TAG = "KycAnswerSelectorFragment"
        private val COUNTRY_SPINNER = CountrySpinner("document_country")
        private const val ARG_STEP = "ARG_STEP"
        private const val ARG_TYPE = "ARG_TYPE"

        /**
         * Both arguments are put in here, and the step and type getters read them back.
         */
        fun newInstance(step: KycCustomerStep, type: VerificationType) =
            KycDocsTypeFragment().apply { arguments = bundleOf(ARG_STEP to step, ARG_TYPE to type) }
    }
}
