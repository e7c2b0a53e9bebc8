package com.quavenor.core

import com.quavenor.core.data.prefs.AppPrefs

/**
 * Spare server addresses the app may turn to when its own cannot be reached; a push (type 51)
 * brings a new list.
 */
object RecoveryConfig {
    private const val KEY_ADDRESSES = "recovery_config_addresses"

    val addresses: List<String>
        get() = AppPrefs.prefs.getString(KEY_ADDRESSES, null)?.split('\n')?.filter { it.isNotEmpty() }.orEmpty()

    fun setAddresses(addresses: List<String>) {
        AppPrefs.prefs.putString(KEY_ADDRESSES, addresses.joinToString("\n"))
    }
}

/** The app's recovery config. */
fun recoveryConfig(): RecoveryConfig = RecoveryConfig
