package com.quavenor.core.util

/**
 * Marks the enum constant that Gson uses when the JSON value matches no other constant
 * (read by [GsonEnumAdapterFactory]).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class DefaultEnumValue
