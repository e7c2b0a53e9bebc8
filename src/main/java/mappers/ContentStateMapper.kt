package mappers

import com.quavenor.core.splash.MainLoaderContentState
import io.reactivex.functions.Function

/** The splash content for a loader state: shown as it is. */
class ContentStateMapper private constructor() : Function<MainLoaderContentState, MainLoaderContentState> {
    override fun apply(state: MainLoaderContentState): MainLoaderContentState = state

    companion object {
        @JvmStatic
        val instance = ContentStateMapper()
    }
}
