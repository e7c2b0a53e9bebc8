package com.quavenor.core.util

/** Marks a class that a server answer is read into (kept whole, as Gson fills it by reflection). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ApiResponse
