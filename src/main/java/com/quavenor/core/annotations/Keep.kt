package com.quavenor.core.annotations

/** Keeps a class and its members as they are named (a shrinker hint; no behaviour at run time). */
typealias Keep = com.quavenor.core.util.Keep
