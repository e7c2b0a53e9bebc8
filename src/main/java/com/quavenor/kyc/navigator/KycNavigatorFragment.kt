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

    /** The view lifecycle the questionnaire's observers were last added for. */
    private var questionnaireObservedBy: androidx.lifecycle.LifecycleOwner? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.kycNavigatorSteps)!!
        val selection = KycSelectionViewModel.get(this)
        selection.dialogLive.observe(viewLifecycleOwner) { list.visibility = if (it == true) View.VISIBLE else View.GONE }
        val warning = view.findViewById<TextView>(R.id.kycNavigatorWarning)!!
        selection.warningText.observe(viewLifecycleOwner) { warning.text = it.get(requireContext()) }
        selection.isWarningHidden.observe(viewLifecycleOwner) { warning.visibility = if (it == true) View.GONE else View.VISIBLE }
        // The user's verification data lists what they must do next; ready to deposit shows the requirement sheet.
        addDisposable(
            KycSelectionViewModel.repository(this).observeVerificationRequirements()
                .observeOn(di.AppSchedulers.ui)
                .subscribe({ requirements ->
                    requirements.firstOrNull { it.requirementId == com.quavenor.core.microservices.kyc.response.requirement.KycRequirementId.READY_TO_DEPOSIT.serverValue }
                        ?.let { showRequirement(it) }
                }, { android.util.Log.w(FRAGMENT_TAG, it) })
        )
        selection.steps.observe(viewLifecycleOwner) { steps ->
            list.removeAllViews()
            steps.forEach { step ->
                list.addView(TextView(requireContext()).apply {
                    text = "${step.stepType.name} ${step.stepState?.name.orEmpty()}".trim()
                    tag = step.stepType
                    if (step.stepType == KycStepType.PROFILE) setOnClickListener { openProfile(step) }
                    if (step.stepType == KycStepType.DOCUMENTS_POI) setOnClickListener { openDocumentStep(step, steps.indexOf(step) + 1) }
                    if (step.stepType == KycStepType.DOCUMENTS_POA) setOnClickListener { openDocumentType(step) }
                    if (step.stepType == KycStepType.TIN) setOnClickListener { openTin(step) }
                    if (step.stepType == KycStepType.KYC_QUESTIONNAIRE) setOnClickListener {
                        if (step.stepState == com.quavenor.core.microservices.kyc.response.step.KycStepState.DECLINED) openGovernanceHold() else openQuestionnaire()
                    }
                })
            }
        }
    }

    /** Opens the profile step's screen over the step list. */
    private fun openProfile(step: com.quavenor.core.microservices.kyc.response.step.KycCustomerStep) {
        childFragmentManager.beginTransaction()
            .add(R.id.kycNavigatorContainer, com.quavenor.kyc.profile.KycProfileFragment.newInstance(step), com.quavenor.kyc.profile.KycProfileFragment.TAG)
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

    /**
     * Opens a proof-of-identity step by the provider it names: the upload of the document's files (after
     * its type), the DVS details form (the step's [number] in the flow is the form's stage), or else the
     * identity SDK's scan.
     */
    private fun openDocumentStep(step: com.quavenor.core.microservices.kyc.response.step.KycCustomerStep, number: Int) {
        when (step.provider) {
            com.quavenor.kyc.selection.SupportedDocProvider.UPLOAD -> {
                val screen = com.quavenor.kyc.document.upload.selecttype.KycDocsTypeFragment
                open(screen.newInstance(step, com.quavenor.core.microservices.kyc.response.VerificationType.POI), screen.TAG)
            }
            com.quavenor.kyc.selection.SupportedDocProvider.DVS -> open(
                com.quavenor.kyc.document.dvs.form.DVSFormFragment().apply {
                    arguments = bundleOf("KEY_PARAMS" to com.quavenor.kyc.document.dvs.form.DVSFormParams(step.formId.orEmpty(),
                        com.quavenor.kyc.document.dvs.form.DVSFormParams.Stage(number.toString())))
                }, DVS_FORM_TAG)
            else -> openDocument(step)
        }
    }

    /** The questionnaire step declined: the governance hold, whose only way out is the trade room. */
    private fun openGovernanceHold() {
        val entry = com.quavenor.kyc.questionnaire.governance.KycGovernanceVerificationHoldFragment.createNavigationEntry()
        open(entry.createFragment(requireContext()), entry.tag)
    }

    /** Opens [screen] over the step list, once. */
    private fun open(screen: Fragment, tag: String?) {
        if (childFragmentManager.findFragmentByTag(tag) != null) return
        childFragmentManager.beginTransaction().add(R.id.kycNavigatorContainer, screen, tag).addToBackStack(tag).commit()
    }

    /** Opens a proof-of-address step's document-type chooser, from which the document's files are uploaded. */
    private fun openDocumentType(step: com.quavenor.core.microservices.kyc.response.step.KycCustomerStep) {
        val screen = com.quavenor.kyc.document.upload.selecttype.KycDocsTypeFragment
        childFragmentManager.beginTransaction()
            .add(R.id.kycNavigatorContainer, screen.newInstance(step, com.quavenor.core.microservices.kyc.response.VerificationType.POA), screen.TAG)
            .addToBackStack(screen.TAG)
            .commit()
    }

    /** Opens the tax number step's screen, which makes the step current (hiding the step list). */
    private fun openTin(step: com.quavenor.core.microservices.kyc.response.step.KycCustomerStep) {
        childFragmentManager.beginTransaction()
            .add(R.id.kycNavigatorContainer, com.quavenor.kyc.tin.KycTinFragment.newInstance(step), com.quavenor.kyc.tin.KycTinFragment.TAG)
            .addToBackStack(com.quavenor.kyc.tin.KycTinFragment.TAG)
            .commit()
    }

    /**
     * Opens the questionnaire through its container (the container's own screen is not in the tree):
     * the container loads the questionnaire and opens a question's screen here.
     */
    private fun openQuestionnaire() {
        val component = com.quavenor.kyc.questionnaire.KycQuestionnaireContainerComponent.create(this) as questionnairedi.KycQuestionnaireContainerComponentImpl
        val container = androidx.lifecycle.ViewModelProvider(this, object : androidx.lifecycle.ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T = component.viewModelProvider.get() as T
        })[questionnairedi.QuestionnaireViewModel::class.java]
        val requests = le.AppContextFactory.fromApplication(requireContext().applicationContext).provideKycRequests()
        if (questionnaireObservedBy === viewLifecycleOwner) {
            container.load(requests)
            return
        }
        questionnaireObservedBy = viewLifecycleOwner
        container.router.navigation.screen.observe(viewLifecycleOwner) { screen ->
            when (screen) {
                is questionnairedi.QuestionnaireScreen.Question -> {
                    val entry = com.quavenor.kyc.questionnaire.substeps.KycQuestionSingleChoiceSubStepFragment.navigationEntry(screen.questionnaireId, screen.question, false)
                    open(entry.createFragment(requireContext()), entry.tag)
                }
                is questionnairedi.QuestionnaireScreen.RiskWarning -> open(
                    com.quavenor.kyc.questionnaire.riskwarning.KycQuestionWarningFragment.newInstance(screen.warning),
                    com.quavenor.kyc.questionnaire.riskwarning.KycQuestionWarningFragment.TAG)
                questionnairedi.QuestionnaireScreen.Success -> {
                    val entry = com.quavenor.kyc.questionnaire.success.KycQuestionnaireSuccessFragment.navEntry()
                    open(entry.createFragment(requireContext()), entry.tag)
                }
                else -> Unit
            }
        }
        // Each saved answer moves on to the next question, then to the risk warning; its acceptance to the success screen.
        val questionnaire = com.quavenor.kyc.questionnaire.KycQuestionnaireSelectionViewModel.get(this)
        questionnaire.answerSaved.observe(viewLifecycleOwner) { container.next(requests) }
        questionnaire.verificationDone.observe(viewLifecycleOwner) { container.router.finish() }
        container.load(requests)
    }

    /** Shows [requirement]'s sheet over the flow (once while it is up). */
    private fun showRequirement(requirement: com.quavenor.core.microservices.kyc.response.requirement.KycRequirement) {
        if (!isAdded || childFragmentManager.isStateSaved || childFragmentManager.findFragmentByTag(REQUIREMENT_TAG) != null) return
        com.quavenor.kyc.requirement_bottomsheet.RequirementFragment().apply {
            arguments = bundleOf("params" to com.quavenor.kyc.requirement_bottomsheet.RequirementParams(requirement, caller))
        }.show(childFragmentManager, REQUIREMENT_TAG)
    }

    /** Leaves the KYC flow for the deposit flow. */
    fun showDeposit() {
        val activity = requireActivity()
        close(this)
        deposit.DepositNavigator.openDeposit(activity, com.quavenor.core.analytics.entry_source.DepositOpenedSource.OTHER)
    }

    companion object {
        private const val REQUIREMENT_TAG = "RequirementFragment"
        private const val DVS_FORM_TAG = "DVSFormFragment"

        /** Ends the KYC flow [f] is in, back to the deposit flow that started it. */
        @JvmStatic
        fun openDepositFrom(f: Fragment) = close(find(f))

        /** Takes the KYC flow [navigator] away (the screens under it show again). */
        private fun close(navigator: KycNavigatorFragment) {
            navigator.parentFragmentManager.popBackStack(FRAGMENT_TAG, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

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
