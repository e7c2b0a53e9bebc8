package invitenavigation

import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry

/** The onboarding invite's navigation holder: the flow told of the choice, and the navigator. */
class OnboardingInviteNavigating(val flow: Flow, val navigator: Navigator) {

    /** Hears whether the invited user opened or skipped the onboarding. */
    interface Flow {
        fun onOnboardingOpened()
        fun onOnboardingSkipped()
    }

    /** Opens [entry] from [fragment]. */
    fun interface Navigator {
        fun navigate(fragment: IQFragment, entry: NavigatorEntry)
    }
}
