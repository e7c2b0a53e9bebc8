package com.quavenor.general_onboarding.data

import com.quavenor.core.data.prefs.Prefs
import prefs.PreferencesStore

/** The prefs file the onboarding flags live in. */
internal val PreferencesStore.store: Prefs get() = preferences()

internal fun Prefs.put(key: String, value: Boolean) = putBoolean(key, value)
