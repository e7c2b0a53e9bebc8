package com.quavenor.deposit

/**
 * The deposit flow's router: the navigator view model hands it to the navigation lambdas it
 * posts, which return the action to run with the navigator fragment.
 */
object DepositRouter
