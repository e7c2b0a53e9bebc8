package com.quavenor.core.util

/** Marks a model that is read from a server response (no behaviour of its own). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ApiResponse
