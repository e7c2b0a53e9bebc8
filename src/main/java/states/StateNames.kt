package states

import com.quavenor.core.microservices.configuration.response.State

/** How a country's state is named on screen. */
object StateNames {
    @JvmStatic fun displayName(state: State): String = state.name
}
