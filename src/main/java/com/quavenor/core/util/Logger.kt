package com.quavenor.core.util

/** The app's log: [logging.Logger]. */
typealias Logger = logging.Logger
