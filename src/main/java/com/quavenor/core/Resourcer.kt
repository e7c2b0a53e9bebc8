package com.quavenor.core

/** Texts of the app's resources from a Context: [ResourceProvider]. */
typealias Resourcer = ResourceProvider
