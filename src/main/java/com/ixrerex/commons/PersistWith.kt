package com.ixrerex.commons

/**
 * Names the key under which a model is persisted by the SDK's data manager.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class PersistWith(val value: String)
