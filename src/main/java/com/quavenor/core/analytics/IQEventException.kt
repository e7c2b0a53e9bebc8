package com.quavenor.core.analytics

/**
 * Represents event's error.
 * */
class IQEventException(cause: Throwable) : RuntimeException("Error during loading standard library", cause)
