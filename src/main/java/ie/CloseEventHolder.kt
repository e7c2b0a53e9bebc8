package ie

import com.quavenor.core.ui.fragment.IQFragment
import livedata.LiveEvent

/**
 * A screen's [router] and the navigations its view model posts: the screen runs each action in
 * [navigationActions] once (a [LiveEvent]).
 */
class CloseEventHolder<R>(val router: R) {
    val navigationActions: LiveEvent<Function1<IQFragment, Unit>> = LiveEvent()

    /** The same as [router]. */
    val navigator: R get() = router

    /** The same as [navigationActions]. */
    val closeAction: LiveEvent<Function1<IQFragment, Unit>> get() = navigationActions

    /** The same as [navigationActions]. */
    val commands: LiveEvent<Function1<IQFragment, Unit>> get() = navigationActions
}
