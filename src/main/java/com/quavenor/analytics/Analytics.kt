package com.quavenor.analytics

/**
 * A client of one of the server's services at its version ([version]); the service's commands
 * go out over the bus under that version. Its companion sends analytics events made as [Event]s.
 */
class Analytics(val version: String) {

    /** The server's services a client is made for, with the version their commands carry. */
    enum class Service(val serviceName: String, val serviceVersion: String) {
        USER_ACTIVITY("user-activity", "1.0")
    }

    companion object {
        @JvmStatic
        fun send(event: Event) = event.send()
    }
}
