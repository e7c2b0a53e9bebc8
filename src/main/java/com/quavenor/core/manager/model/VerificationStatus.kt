/*
 * Parcelable verification status whose message and lifetime default to null and zero.
 */
package com.quavenor.core.manager.model

import android.os.Parcelable

import java.util.concurrent.TimeUnit

interface VerificationStatus : Parcelable {
    val message: String?
        get() = null

    val ttlSeconds: Long
        get() = 0

    /**
     * For example, a base of 1000 and a ttlSeconds of 30 give 31000 milliseconds.
     */
    fun expiresAtMillis(baseMillis: Long) = baseMillis + TimeUnit.SECONDS.toMillis(ttlSeconds)
}
