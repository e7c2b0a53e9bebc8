package com.quavenor.core.util

/** Marks a field that is left out of JSON (skipped by the app Gson exclusion strategy). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class Exclude
