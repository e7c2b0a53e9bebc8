package com.quavenor.core.util

/** A pooled object that can be handed back to its pool. */
interface Recyclable {
    fun recycle()
}
