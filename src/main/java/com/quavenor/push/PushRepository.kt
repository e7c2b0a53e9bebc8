package com.quavenor.push

/** The device's push token and notification setting: [pushcore.PushRepository]. */
typealias PushRepository = pushcore.PushRepository
