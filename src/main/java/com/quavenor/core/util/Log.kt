package com.quavenor.core.util

/** The app's log: [logging.Logger]. */
typealias Log = logging.Logger
