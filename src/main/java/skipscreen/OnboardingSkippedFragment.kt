package skipscreen

import androidx.core.os.bundleOf
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry

/** The screen shown after the onboarding invite was skipped. */
class OnboardingSkippedFragment : IQFragment() {
    companion object {
        const val ARG_FROM_ONBOARDING = "ARG_FROM_ONBOARDING"

        /** [fromOnboarding]: whether the skip came from inside the onboarding rather than its invite. */
        fun newEntry(fromOnboarding: Boolean): NavigatorEntry =
            NavigatorEntry.from(OnboardingSkippedFragment::class.java, bundleOf(ARG_FROM_ONBOARDING to fromOnboarding))
    }
}
