package com.quavenor.core.util

/** Marks a plain data model class (no behaviour of its own). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class DataModel
