/*
 * Shows a hold screen in the governance questionnaire flow, and back navigation is disabled while
 * it is displayed. It binds the layout and gets `KycGovernanceViewModel` for this fragment. It
 * then mirrors that view model's warning and error texts into two views for as long as the view
 * lifecycle lasts. Tapping the trade room text opens the trade room through
 * `KycNavigatorFragment`.
 */
package com.quavenor.kyc.questionnaire.governance

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.quavenor.R
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.kyc.analytics.KycEventStage
import com.quavenor.kyc.navigator.KycNavigatorFragment
import databinding.FragmentKycGovernanceVerificationHoldBinding
import unnamed.ClickListener
import extensions.clsName
import steps.KycStepFragment
import viewutils.stateFont

internal class KycGovernanceVerificationHoldFragment : KycStepFragment(R.layout.fragment_kyc_governance_verification_hold) {

    companion object {
        val TAG = KycGovernanceVerificationHoldFragment::class.clsName

        /**
         * The entry carries no arguments, and `TAG` is used as its tag.
         */
        fun createNavigationEntry() = NavigatorEntry.from(KycGovernanceVerificationHoldFragment::class.java, null, TAG)
    }

    override val flowName = "governanceHold"

    override val analyticsStage = KycEventStage.STAGE_TRADING_EXPERIENCE

    /**
     * With this false, the step refuses back navigation, so the user stays on the hold screen.
     */
    override val isBackAllowed: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = FragmentKycGovernanceVerificationHoldBinding.bind(view)
        val errorView = binding.governanceError
        val tradeRoomTextView = binding.governanceTraderoom
        val warningTitleView = binding.warningTitle


        val vm = KycGovernanceViewModel.get(this)
        // Clears the title shown by the selection view model while this step is visible.
        vm.selectionViewModel.setTitle("")

        // The trade room label is drawn at alpha 0.5 normally and at 0.95 when selected.
        tradeRoomTextView.stateFont(
            alphaNormal = 0.5f,
            alphaSelected = 0.95f
        )

        // The observers are bound to `viewLifecycleOwner`, so they stop when the view is destroyed
        // even if the fragment itself stays alive.
        vm.warningText.observe(viewLifecycleOwner, Observer<CharSequence> { message ->
            warningTitleView.text = message
        })

        vm.errorText.observe(viewLifecycleOwner, Observer<CharSequence> { message ->
            errorView.text = message
        })

        tradeRoomTextView.setOnClickListener(object : ClickListener(0) {
            override fun onClicked(v: View) {
                // Passes this fragment as the origin from which the trade room is opened.
                KycNavigatorFragment.openTraderoom(this@KycGovernanceVerificationHoldFragment)
            }
        })
    }
}
