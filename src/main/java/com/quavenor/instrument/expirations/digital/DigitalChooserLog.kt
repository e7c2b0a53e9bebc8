package com.quavenor.instrument.expirations.digital

/** The log tag of the digital expiration and strike chooser. */
internal const val TAG = "DigitalExpirationChooser"
