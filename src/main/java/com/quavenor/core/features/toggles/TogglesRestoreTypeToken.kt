package com.quavenor.core.features.toggles

import com.google.gson.reflect.TypeToken

import toggledata.Toggle

/**
 * Subclassing TypeToken keeps the generic List<Toggle> type that erasure would otherwise lose.
 */
class TogglesRestoreTypeToken : TypeToken<List<Toggle>>()
