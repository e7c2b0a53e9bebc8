package com.quavenor.portfolio.details.lightforex.usecase

/** Turns one input into the details rows it gives. */
fun interface ItemMapper<in T, out R> {
    fun map(input: T): R
}
