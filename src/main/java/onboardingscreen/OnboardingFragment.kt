/*
 * Declares the onboarding screen and how a navigator entry for it is made.
 */
package onboardingscreen

import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry

/** The onboarding screen the invite opens. */
class OnboardingFragment : IQFragment() {
    companion object {
        /**
         * The entry names only the class; the navigator creates the fragment from it.
         */
        fun newEntry(): NavigatorEntry = NavigatorEntry.from(OnboardingFragment::class.java)
    }
}
