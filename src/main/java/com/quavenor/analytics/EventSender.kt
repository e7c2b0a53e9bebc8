package com.quavenor.analytics

/** Sends analytics events made as [Event]s (the same as [Analytics]). */
object EventSender {

    @JvmStatic
    fun send(event: Event) = event.send()
}
