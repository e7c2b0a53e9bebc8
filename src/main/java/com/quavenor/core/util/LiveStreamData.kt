package com.quavenor.core.util

/**
 * One item of an account-bound live stream: the data, or [Optional.EMPTY] while there is no
 * signed-in account (before sign-in and after logout).
 */
typealias LiveStreamData<T> = Optional<T>
