package steps

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import com.quavenor.core.ui.fragment.IQFragment

/**
 * Base of the KYC flow's step screens (shown in the flow's navigator): each names its flow and the
 * analytics stage of its events; a screen with [isBackAllowed] false swallows back presses.
 */
abstract class KycStepFragment(@LayoutRes layoutId: Int) : IQFragment(layoutId) {

    abstract val flowName: String

    abstract val analyticsStage: String

    open val isBackAllowed: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isBackAllowed) {
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {}
            })
        }
    }

    override fun handleBackPress(): Boolean = !isBackAllowed || super.handleBackPress()
}
