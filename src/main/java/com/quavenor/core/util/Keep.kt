package com.quavenor.core.util

/** Keeps a class and its members as they are named (a shrinker hint; no behaviour at run time). */
@Retention(AnnotationRetention.BINARY)
annotation class Keep
