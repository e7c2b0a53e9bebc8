package com.quavenor.islamic.v3.data

/** Switches the Islamic account on or off. */
interface IslamicAccountSwitch {

    /** True when the server accepted the switch. */
    suspend fun switchIslamicAccount(isEnabled: Boolean): Boolean
}
