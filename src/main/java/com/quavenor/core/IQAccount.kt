/*
 * Describes one user's account as read-only values: identity, ids, status flags, subscription and
 * client category. EMPTY is an unauthorized account. Its ids and lastLoginTime are -1, its text
 * fields are empty, its flags are false and its level is 0. Callers can use it where no account is
 * available.
 */
package com.quavenor.core

import com.quavenor.core.data.model.user.ClientCategory
import com.quavenor.core.features.RestrictedMode
import subscription.Subscription

interface IQAccount {
    val isAuthorized: Boolean
    val userId: Long
    val firstName: String
    val lastName: String
    val middleName: String
    val phoneNumber: String?
    val taxId: String?
    val nickname: String
    val level: Int
    val avatarUrl: String?
    val accountId: Long
    val balanceId: Long
    val clientId: Long
    val timezone: String
    val isLocked: Boolean
    val isVerified: Boolean
    val isTestAccount: Boolean
    val isTradingAllowed: Boolean
    val countryId: Long
    val lastLoginTime: Long
    val isEmailConfirmed: Boolean
    val isBlocked: Boolean
    val isSuspended: Boolean
    val state: String
    val subscription: Subscription?
    val clientCategory: ClientCategory
    val hasDepositHistory: Boolean
    /**
     * A separate property, not built from the name parts, so an implementation must fill it
     * itself.
     */
    val fullName: String

    /** The account's privacy choices; null while the account carries none. */
    fun privacySettings(): privacymodel.PrivacySettings? = null

    /** Whether the account is held in the server's restricted mode, under which it is offered no withdrawals, security or cards. */
    fun isRestricted(): Boolean = RestrictedMode.isEnabled()

    companion object {
        // Each EMPTY property is fixed at creation and never changes.
        val EMPTY = object : IQAccount {
            override val isAuthorized: Boolean = false
            override val userId: Long = -1L
            override val firstName: String = ""
            override val lastName: String = ""
            override val middleName: String = ""
            // Here phoneNumber is "" and not null, unlike taxId and avatarUrl, so a null check
            // alone does not detect EMPTY.
            override val phoneNumber: String? = ""
            override val taxId: String? = null
            override val nickname: String = ""
            override val level: Int = 0
            override val avatarUrl: String? = null
            override val accountId: Long = -1L
            override val balanceId: Long = -1L
            override val clientId: Long = -1L
            override val timezone: String = ""
            override val isLocked: Boolean = false
            override val isVerified: Boolean = false
            override val isTestAccount: Boolean = false
            override val isTradingAllowed: Boolean = false
            override val countryId: Long = -1L
            override val lastLoginTime: Long = -1L
            override val isEmailConfirmed: Boolean = false
            override val isBlocked: Boolean = false
            override val isSuspended: Boolean = false
            override val state: String = ""
            // The inferred type is Nothing?, which still satisfies Subscription?.
            override val subscription = null
            // EMPTY reports the RETAIL category, so category checks treat it as a retail client.
            override val clientCategory = ClientCategory.RETAIL
            override val hasDepositHistory: Boolean = false
            override val fullName: String = ""
        }
    }
}
