package com.quavenor.core

import features.FeaturesProvider
import io.reactivex.Flowable

/** The switches the server sends over the socket (its feature toggles), read as booleans. */
class SocketValues(private val features: FeaturesProvider) {

    /** Whether the switch [name] is on, now and on each change; off while the server has no such switch. */
    fun observeBoolean(name: String): Flowable<Boolean> = features.observeEnabled(name)
}
