package com.quavenor.welcome

import com.quavenor.core.data.analytics.TraderoomAuthEntryType
import com.quavenor.core.data.prefs.AppPrefs

internal const val AUTH_ENTRY_TYPE_KEY = "traderoom_auth_entry_type"

/** Stores how the user entered the trade room (sign-up or sign-in) in the app's prefs. */
internal fun AppPrefs.setAuthEntryType(type: TraderoomAuthEntryType) = prefs.putString(AUTH_ENTRY_TYPE_KEY, type.name)
