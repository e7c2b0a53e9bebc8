package com.quavenor.kyc.document.upload.selecttype

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.quavenor.R
import com.quavenor.core.microservices.kyc.response.VerificationType
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.kyc.document.upload.DocumentParams
import com.quavenor.kyc.document.upload.selecttype.KycDocsTypeViewModel.Companion.getSelectedType
import com.quavenor.kyc.selection.KycSelectionViewModel
import com.quavenor.kyc.selection.SupportedDocProvider

/**
 * The document-type chooser of an upload step (the tree's [KycDocsTypeViewModel] has no screen in the
 * tree): the country the document comes from and the types the service takes from it; a tap picks a
 * type, Continue goes on with it.
 */
class KycDocsTypeFragment : IQFragment(R.layout.fragment_kyc_docs_type) {

    @Suppress("DEPRECATION")
    val step: KycCustomerStep get() = requireArguments().getParcelable(ARG_STEP)!!

    @Suppress("DEPRECATION")
    val type: VerificationType get() = requireArguments().getSerializable(ARG_TYPE) as VerificationType

    lateinit var viewModel: KycDocsTypeViewModel
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = KycDocsTypeViewModel.get(this, type, DocumentParams(step, false, SupportedDocProvider.UPLOAD))
        viewModel.verificationTypeProcessor.onNext(type)
        KycSelectionViewModel.get(this).setCurrentStep(step, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val country = view.findViewById<TextView>(R.id.kycDocsTypeCountry)!!
        val list = view.findViewById<LinearLayout>(R.id.kycDocsTypeList)!!
        val next = view.findViewById<Button>(R.id.kycDocsTypeContinue)!!
        viewModel.navigationCommands.observe(viewLifecycleOwner) { it(this) }
        viewModel.visible.observe(viewLifecycleOwner) { view.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.country.observe(viewLifecycleOwner) { picked ->
            country.text = getString(R.string.kyc_docs_type_country, picked.orNull()?.name.orEmpty())
        }
        viewModel.documents.observe(viewLifecycleOwner) { items ->
            list.removeAllViews()
            items.forEach { item ->
                list.addView(TextView(requireContext()).apply {
                    text = if (item.selected) "✓ ${item.type.name}" else item.type.name
                    isSelected = item.selected
                    setPadding(0, 24, 0, 24)
                    setOnClickListener {
                        viewModel.documentsProcessor.onNext(items.map { it.copy(selected = it.type == item.type) })
                    }
                })
            }
            next.isEnabled = items.getSelectedType() != null
        }
        next.setOnClickListener { viewModel.documents.value.getSelectedType()?.let { viewModel.startUpload(it) } }
    }

    companion object {
        const val TAG = "KycDocsTypeFragment"
        private const val ARG_STEP = "ARG_STEP"
        private const val ARG_TYPE = "ARG_TYPE"

        fun newInstance(step: KycCustomerStep, type: VerificationType) =
            KycDocsTypeFragment().apply { arguments = bundleOf(ARG_STEP to step, ARG_TYPE to type) }
    }
}
