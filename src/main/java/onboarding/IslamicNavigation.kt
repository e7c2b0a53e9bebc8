package onboarding

import androidx.lifecycle.LiveData
import com.quavenor.core.ui.fragment.IQFragment
import livedata.LiveEvent

/** The navigations the Islamic account's onboarding asks for, for the screen that hosts it. */
class IslamicNavigation {
    private val events = LiveEvent<(IQFragment) -> Unit>()

    val navigationEvents: LiveData<(IQFragment) -> Unit> = events

    fun navigate(action: (IQFragment) -> Unit) = events.postValue(action)
}
