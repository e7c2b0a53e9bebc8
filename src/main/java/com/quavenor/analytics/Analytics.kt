package com.quavenor.analytics

/** Sends analytics events made as [Event]s. */
object Analytics {

    @JvmStatic
    fun send(event: Event) = event.send()
}
