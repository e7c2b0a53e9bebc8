package com.quavenor.core.connect.bus

/** The connection state of the bus. Commands go out only while it is [CONNECTED]. */
enum class IQBusState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
