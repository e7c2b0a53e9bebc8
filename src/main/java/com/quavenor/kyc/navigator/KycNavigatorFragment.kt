package com.quavenor.kyc.navigator

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.quavenor.R
import com.quavenor.core.microservices.kyc.response.KycVerificationContext
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.kyc.KycBuilder
import com.quavenor.kyc.KycCaller
import com.quavenor.kyc.selection.KycSelectionViewModel

/**
 * The KYC flow's host: built from a [KycBuilder], it lists the user's steps the server gives for
 * the flow's verification context; the steps' screens open in [R.id.kycNavigatorContainer].
 */
class KycNavigatorFragment : IQFragment(R.layout.fragment_kyc_navigator) {

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    val stepTypes: List<KycStepType>?
        get() = requireArguments().getSerializable(ARG_STEP_TYPES) as? List<KycStepType>

    @Suppress("DEPRECATION")
    val verificationContext: KycVerificationContext?
        get() = requireArguments().getSerializable(ARG_CONTEXT) as? KycVerificationContext

    @Suppress("DEPRECATION")
    val caller: KycCaller
        get() = requireArguments().getSerializable(ARG_CALLER) as? KycCaller ?: KycCaller.OTHER

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.kycNavigatorSteps)!!
        val selection = KycSelectionViewModel.get(this)
        selection.dialogLive.observe(viewLifecycleOwner) { list.visibility = if (it == true) View.VISIBLE else View.GONE }
        selection.steps.observe(viewLifecycleOwner) { steps ->
            list.removeAllViews()
            steps.forEach { step ->
                list.addView(TextView(requireContext()).apply {
                    text = "${step.stepType.name} ${step.stepState?.name.orEmpty()}".trim()
                    tag = step.stepType
                    if (step.stepType == KycStepType.PROFILE) setOnClickListener { openProfile() }
                    if (step.stepType == KycStepType.DOCUMENTS_POI) setOnClickListener { openDocument(step) }
                })
            }
        }
    }

    /** Opens the profile step's screen over the step list. */
    private fun openProfile() {
        childFragmentManager.beginTransaction()
            .add(R.id.kycNavigatorContainer, com.quavenor.kyc.profile.KycProfileFragment(), com.quavenor.kyc.profile.KycProfileFragment.TAG)
            .addToBackStack(com.quavenor.kyc.profile.KycProfileFragment.TAG)
            .commit()
    }

    /** Opens a document step's screen, which scans the document through the identity SDK. */
    private fun openDocument(step: com.quavenor.core.microservices.kyc.response.step.KycCustomerStep) {
        childFragmentManager.beginTransaction()
            .add(R.id.kycNavigatorContainer, com.quavenor.kyc.document.KycDocumentFragment.newInstance(step), com.quavenor.kyc.document.KycDocumentFragment.TAG)
            .addToBackStack(com.quavenor.kyc.document.KycDocumentFragment.TAG)
            .commit()
    }

    companion object {
        const val FRAGMENT_TAG = "KycNavigatorFragment"
        private const val ARG_STEP_TYPES = "ARG_STEP_TYPES"
        private const val ARG_CONTEXT = "ARG_CONTEXT"
        private const val ARG_CALLER = "ARG_CALLER"
        private const val ARG_SOURCE = "ARG_SOURCE"
        private const val ARG_DISMISSIBLE = "ARG_DISMISSIBLE"

        /** The KYC flow [builder] describes. */
        @JvmStatic
        fun navEntry(builder: KycBuilder): NavigatorEntry = NavigatorEntry.from(
            KycNavigatorFragment::class.java,
            bundleOf(
                ARG_STEP_TYPES to builder.stepTypes,
                ARG_CONTEXT to builder.verificationContext,
                ARG_CALLER to builder.caller,
                ARG_SOURCE to builder.openedSource,
                ARG_DISMISSIBLE to builder.isDismissible
            ),
            FRAGMENT_TAG
        )

        /** Leaves the KYC flow for the trade room (closing the screens over it). */
        @JvmStatic
        fun openTraderoom(f: Fragment) = com.quavenor.app.AppRouter.openTradeRoom(f)

        /** The KYC navigator [f] sits under (or [f] itself). */
        @JvmStatic
        fun find(f: Fragment): KycNavigatorFragment =
            f as? KycNavigatorFragment ?: ne.BackPressedHelper.findParent(f, KycNavigatorFragment::class.java, true)!!
    }
}
