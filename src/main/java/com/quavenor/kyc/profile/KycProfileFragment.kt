/*
 * Builds its views in code: a frame that hosts the part screens, holding a vertical list of parts.
 * Once the view exists, a step from the arguments yields the profile model through the component's
 * factory, fed with the profile selection and the flow's selection models. Each list of parts from
 * the profile selection then rebuilds the rows. Tapping the phone or email row adds that part's
 * screen into the frame through the child fragment manager.
 */
package com.quavenor.kyc.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.quavenor.core.ui.fragment.IQFragment

/** The KYC profile step: lists the profile's parts (from [KycProfileSelectionViewModel]) in the KYC flow. */
class KycProfileFragment : IQFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        android.widget.FrameLayout(inflater.context).apply {
            // openPart adds the part screens into this id, so they lie over the list inside the
            // same frame.
            id = com.quavenor.R.id.kycProfileContainer
            // the parts' list; a part's screen opens over it
            addView(LinearLayout(inflater.context).apply { id = com.quavenor.R.id.kycProfileParts; orientation = LinearLayout.VERTICAL })
        }

    /** The profile step's model (made through [KycProfileComponent]; it makes the step current). */
    lateinit var viewModel: KycProfileViewModel
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(com.quavenor.R.id.kycProfileParts)!!
        @Suppress("DEPRECATION")
        val step: com.quavenor.core.microservices.kyc.response.step.KycCustomerStep? = arguments?.getParcelable(ARG_STEP)
        // viewModel is set only when the arguments carry a step, which newInstance always puts;
        // without one it stays uninitialized and must not be read.
        if (step != null) {
            val factory = (KycProfileComponent.create(this) as uw.KycProfileComponentImpl).viewModelFactory.get()
            val profileSelection = KycProfileSelectionViewModel.get(this)
            val selection = com.quavenor.kyc.selection.KycSelectionViewModel.get(this)
            // The provider is scoped to this fragment, so the factory runs only when no model is
            // stored yet; a later view of the same fragment gets the stored model back.
            viewModel = androidx.lifecycle.ViewModelProvider(this, object : androidx.lifecycle.ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
                    factory.create(profileSelection, selection, step) as T
            })[KycProfileViewModel::class.java]
        }
        // Each emission carries the whole list of parts, and post defers the rebuild to the list's
        // UI-thread queue.
        KycProfileSelectionViewModel.get(this).observeSteps { steps ->
            list.post {
                // Rows are dropped first so a new emission replaces the list instead of appending
                // duplicates.
                list.removeAllViews()
                steps.forEach { part ->
                    list.addView(TextView(list.context).apply {
                        // A PHONE part in state PASSED reads "PHONE PASSED"; with no state the
                        // trailing space is trimmed, leaving "PHONE".
                        text = "${part.type.name} ${part.step.stepState?.name.orEmpty()}".trim()
                        tag = part.type
                        // Only PHONE and EMAIL rows get a click listener; rows of other types only
                        // show text.
                        if (part.type == com.quavenor.core.microservices.kyc.response.step.KycStepType.PHONE) setOnClickListener { openPhone() }
                        if (part.type == com.quavenor.core.microservices.kyc.response.step.KycStepType.EMAIL) setOnClickListener { openEmail() }
                    })
                }
            }
        }
    }

    /** Opens the phone part's screen (phone collection) over the parts. */
    private fun openPhone() = openPart(com.quavenor.kyc.profile.phone_collection.PhoneCollectionFragment.navEntry())

    /** Opens the email part's screen (the email confirmation flow, inside the KYC flow: no toolbar) over the parts. */
    private fun openEmail() = openPart(com.quavenor.emailconfirmation.EmailNavigatorFragment.navEntry(false))

    private fun openPart(entry: com.quavenor.core.ui.navigation.NavigatorEntry) {
        // If a screen with this tag is still in the child manager, the part is already open, so a
        // second tap adds nothing.
        if (childFragmentManager.findFragmentByTag(entry.tag) != null) return
        // The transaction is recorded on the child back stack under the entry's tag; popping it
        // removes the screen and frees the tag for the next tap.
        childFragmentManager.beginTransaction()
            .add(com.quavenor.R.id.kycProfileContainer, entry.createFragment(requireContext()), entry.tag)
            .addToBackStack(entry.tag)
            .commit()
    }

    companion object {
        const val TAG = "KycProfileFragment"
        private const val ARG_STEP = "ARG_STEP"

        /** The profile step's screen for [step]. */
        fun newInstance(step: com.quavenor.core.microservices.kyc.response.step.KycCustomerStep) =
            KycProfileFragment().apply { arguments = androidx.core.os.bundleOf(ARG_STEP to step) }
    }
}
