/*
 * Shows a draggable bottom sheet for one KYC requirement. It reads the params from the arguments,
 * builds the requirement component and a view model scoped to this fragment's store, and fills the
 * header, content and button text from the initial requirement. It then reports a show event. On
 * click it reports the click and, for READY_TO_DEPOSIT, posts a deposit command that
 * observeNavigation consumes.
 */
package com.quavenor.kyc.requirement_bottomsheet

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.bottomsheet.BottomSheetFragment
import com.quavenor.core.microservices.kyc.response.requirement.KycRequirementId
import cw.RequirementBinding
import gx.RequirementComponentImpl
import gx.RequirementDeps
import gx.RequirementViewModel
import gx.RequirementViewModelFactory
import ne.requireArgs
import unnamed.ClickListener

internal class RequirementFragment : BottomSheetFragment(R.layout.fragment_requirement) {

    override val style = 2
    override val draggable = true
    /**
     * Removes itself with commitNow, but skips the call when the fragment is detached or the
     * manager has saved state or is destroyed, because committing then would throw.
     */
    override fun dismissSelf() {
        if (isAdded) {
            parentFragmentManager.run {
                if (!isStateSaved && !isDestroyed) {
                    beginTransaction().remove(this@RequirementFragment).commitNow()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = RequirementBinding.bind(view)
        val args = requireArgs()
        // The class-typed getParcelable overload exists only from API 33, so older releases use
        // the untyped call. Either way, a missing "params" entry fails fast.
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
            args.getParcelable("params", RequirementParams::class.java)
        } else {
            args.getParcelable("params")
        }
        if (parcelable == null) {
            throw IllegalArgumentException("Required value 'params' was null")
        }
        val params = parcelable as RequirementParams
        val initialRequirement = params.initialRequirement

        // The cast relies on create returning RequirementComponentImpl, whose viewModelProvider
        // the factory below needs.
        val rComp = RequirementComponent.create(this, params) as RequirementComponentImpl

        val vm = ViewModelProvider(
            viewModelStore,
            RequirementViewModelFactory(
                deps = RequirementDeps(rComp.viewModelProvider)
            )
        ).get(RequirementViewModel::class.java)

        binding.requirementHeader.text = initialRequirement.header
        binding.requirementContent.text = initialRequirement.content
        binding.continueBtn.continueButton.text = initialRequirement.buttonText

        // The show event uses the view model's current id rather than initialRequirement, and the
        // click handler reads that id again at tap time.
        vm.analytics.onRequirementShown(vm.currentRequirementId())
        binding.continueBtn.root.setOnClickListener(object : ClickListener(0) {
            override fun handleClick(v: View) {
                val requirementId = vm.currentRequirementId()
                vm.analytics.onRequirementClicked(requirementId)
                when (requirementId) {
                    KycRequirementId.READY_TO_DEPOSIT -> {
                        val navigation = vm.navigation
                        navigation.commands.postValue(navigation.navigations.toDeposit())
                    }

                    else -> {
                        // no-op
                    }
                }
            }
        })

        observeNavigation(vm.navigation.commands)
    }

    companion object
}
