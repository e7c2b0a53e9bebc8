package com.quavenor.core

/** The app's texts: [ResourceProvider]. */
typealias AppResources = ResourceProvider
