package com.quavenor.islamic.v3.data

/** The server's Islamic account endpoint (`islamic-account/account.v3`). */
interface IslamicRequests {

    /** GET: the active flag and the allowed instrument types. */
    suspend fun getIslamicAccount(): IslamicAccountResponse

    /** PUT {"active": isEnabled}; the reply is the account after the switch. */
    suspend fun switchIslamicAccount(isEnabled: Boolean): IslamicAccountResponse
}
