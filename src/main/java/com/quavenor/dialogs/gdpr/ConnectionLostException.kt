package com.quavenor.dialogs.gdpr

/** A request failed because the device lost its connection. */
class ConnectionLostException(message: String? = null) : Exception(message)
