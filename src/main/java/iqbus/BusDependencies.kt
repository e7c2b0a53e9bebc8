package iqbus

import com.quavenor.core.connect.IQBus

/** What bus commands need from their surroundings: the bus they go through. */
interface BusDependencies {
    fun bus(): IQBus
}
