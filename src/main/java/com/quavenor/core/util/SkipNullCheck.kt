package com.quavenor.core.util

/**
 * Marks a non-null constructor property that [KotlinGsonAdapterFactory] does not check after parsing.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY)
annotation class SkipNullCheck
