package onboardingnavigation

import com.quavenor.core.ui.fragment.IQFragment
import livedata.LiveEvent

/** The commands an onboarding delegate posts for its host screen, made by [actions]. */
class OnboardingNavigation(val actions: OnboardingTradeRoomActions) {
    val commands = LiveEvent<IQFragment.() -> Unit>()
}

/** What the onboarding opens over the trade room. */
interface OnboardingTradeRoomActions {
    fun openWelcome(): IQFragment.() -> Unit
    fun openIslamicAccount(): IQFragment.() -> Unit
}
