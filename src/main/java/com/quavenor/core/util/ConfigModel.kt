package com.quavenor.core.util

/** Marks a class parsed from a JSON config value (no behaviour of its own). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ConfigModel
