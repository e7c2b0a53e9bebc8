package com.quavenor.instrument.fragment

import androidx.fragment.app.Fragment
import androidx.transition.Fade
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** How the trade room shows the instrument panel fragment: its enter and exit transitions. */
data class InstrumentFragmentConfig(
    val enterTransition: Any? = Fade(Fade.IN),
    val exitTransition: Any? = Fade(Fade.OUT)
)

/** The panel fragment's configuration, as the panel component holds it. */
class InstrumentFragmentProvider(initial: InstrumentFragmentConfig = InstrumentFragmentConfig()) {

    private val state = MutableStateFlow(initial)

    val config: StateFlow<InstrumentFragmentConfig> = state

    fun update(config: InstrumentFragmentConfig) {
        state.value = config
    }
}

/** Gives the fragment the transitions of [config]. */
internal fun Fragment.applyConfig(config: InstrumentFragmentConfig) {
    enterTransition = config.enterTransition
    exitTransition = config.exitTransition
}
