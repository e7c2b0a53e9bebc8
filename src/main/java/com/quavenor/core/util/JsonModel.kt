package com.quavenor.core.util

/** Marks a class that Gson reads from or writes to JSON (no behaviour of its own). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class JsonModel
