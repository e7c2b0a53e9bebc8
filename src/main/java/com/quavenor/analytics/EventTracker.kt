package com.quavenor.analytics

import com.quavenor.core.CoreServices

/** Sends [Event]s through the core analytics. */
object EventTracker {
    @JvmStatic
    fun track(event: Event) {
        CoreServices.analytics().createEvent(event.category, event.name, event.value, event.params).send()
    }
}
