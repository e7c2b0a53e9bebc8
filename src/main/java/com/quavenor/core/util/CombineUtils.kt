package com.quavenor.core.util

/** Combining two values into one. */
object CombineUtils {

    /** Combines a value of each of two sources into one result. */
    interface Combiner<A, B, R> {
        fun apply(t1: A, t2: B): R
    }
}
