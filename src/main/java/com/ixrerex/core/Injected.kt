package com.ixrerex.core

/**
 * Marks an interface whose implementation the [ServiceLocator] hands out.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Injected
