package com.quavenor.kyc.document

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.kyc.document.di.KycDocumentsComponent
import jumiodocuments.IxrerexDocumentsUseCase

/** A KYC document step: scans the document through the identity SDK, which opens as the step opens. */
class KycDocumentFragment : IQFragment() {

    @Suppress("DEPRECATION")
    val step: KycCustomerStep get() = requireArguments().getParcelable(ARG_STEP)!!

    lateinit var documents: IxrerexDocumentsUseCase
        private set
    lateinit var viewModel: KycDocumentViewModel
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model (and with it the SDK launcher, which registers for the SDK's result) is made
        // while the fragment is created, through the document steps' component.
        val component = KycDocumentsComponent.get(this, false) as documentsdi.KycDocumentsComponentImpl
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                component.viewModelFactoryProvider.get().create(step) as T
        })[KycDocumentViewModel::class.java]
        documents = viewModel.documents
        documents.launcher.listener = viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.navigationCommands().observe(viewLifecycleOwner) { it(this) }
        if (savedInstanceState == null) documents.launch()
    }

    companion object {
        const val TAG = "KycDocumentFragment"
        private const val ARG_STEP = "ARG_STEP"

        fun newInstance(step: KycCustomerStep) = KycDocumentFragment().apply { arguments = bundleOf(ARG_STEP to step) }
    }
}
