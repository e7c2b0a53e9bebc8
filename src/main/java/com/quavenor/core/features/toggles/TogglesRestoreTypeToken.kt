package com.quavenor.core.features.toggles

import com.google.gson.reflect.TypeToken
import com.quavenor.core.microservices.features.response.Feature


/**
 * Subclassing TypeToken keeps the generic List<Feature> type that erasure would otherwise lose.
 */
class TogglesRestoreTypeToken : TypeToken<List<Feature>>()
