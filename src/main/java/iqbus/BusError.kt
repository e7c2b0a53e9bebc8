package iqbus

/** The kind of an [com.quavenor.core.connect.bus.IQBusException]. */
interface BusError
