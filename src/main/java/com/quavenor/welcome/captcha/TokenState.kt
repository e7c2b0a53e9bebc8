package com.quavenor.welcome.captcha

/** The captcha widget's token: none yet (or cleared by an error, expiry or reload), or the last one received. */
sealed class TokenState {

    open val value: String? get() = null

    fun hasValue(): Boolean = this is Value

    object Empty : TokenState()

    class Value(override val value: String) : TokenState()
}
