/*
 * Starts fingerprint authentication when the observed lifecycle starts and cancels it when it
 * stops. It reads and writes the cipher, crypto object, cancellation signal and cancelled flag
 * held in the shared FingerprintHelper. On API 23 and later, the cipher is first initialised for
 * encryption with the "default_key" secret key from the key store. If that setup fails,
 * authentication is skipped.
 */
package com.quavenor.security.passcode.fingerprint

import android.os.Build
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.io.IOException
import java.security.GeneralSecurityException
import javax.crypto.Cipher
import javax.crypto.SecretKey
import logging.Logger

internal class LifecycleFingerprintListener(private val fingerprintState: FingerprintHelper) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun register() {
        with(fingerprintState) {
            if (enabled) {
                val cipher = cipher
                var initialized = true

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        keyStore!!.load(null)
                        val key = keyStore!!.getKey("default_key", null) as SecretKey
                        cipher!!.init(Cipher.ENCRYPT_MODE, key)
                    } catch (e: GeneralSecurityException) {
                        Logger.e("yu.b", "Failed to init Cipher", e)
                        initialized = false
                    } catch (e: IOException) {
                        Logger.e("yu.b", "Failed to init Cipher", e)
                        initialized = false
                    }
                }

                // A key or cipher failure leaves initialized false, so authenticate is not called.
                // Below API 23 the cipher is used without init.
                if (initialized) {
                    cryptoObject = FingerprintManagerCompat.CryptoObject(cipher!!)
                    cancellationSignal = CancellationSignal()
                    cancelled = false
                    fingerprintManager.authenticate(cryptoObject, 0, cancellationSignal!!, this, null)
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun unregister() {
        with(fingerprintState) {
            // Does nothing if no authentication is running. Clearing the signal lets the next
            // start create a fresh one.
            cancellationSignal?.run {
                cancelled = true
                cancel()
                cancellationSignal = null
            }
        }
    }

}
