package com.ixrerex.core.util

import java.util.concurrent.CopyOnWriteArrayList

internal fun <T> concurrentMutableListOf(): MutableList<T> = CopyOnWriteArrayList()

/**
 * The stack frames of [throwable] (and its causes) that [keep] accepts, as "class.method(file:line)".
 */
internal fun filteredStackTrace(throwable: Throwable, keep: (StackTraceElement) -> Boolean): Array<String> =
    generateSequence(throwable) { it.cause }
        .flatMap { it.stackTrace.asSequence() }
        .filter(keep)
        .map { it.toString() }
        .toList()
        .toTypedArray()
