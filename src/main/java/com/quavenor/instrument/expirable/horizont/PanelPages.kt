package com.quavenor.instrument.expirable.horizont

import com.quavenor.core.ui.navigation.StackNavigator

/** Takes every page off the panel, back to the panel itself. */
internal fun StackNavigator.clear() {
    while (goBack()) Unit
}
