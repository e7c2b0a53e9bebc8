/*
 * Exposes a UserProfile as an IQAccount. Almost every property reads straight through to the
 * profile on each access, so changes to that profile object show up at once. Session state is the
 * exception: it is captured once, when the account is built.
 */
package com.quavenor.core.data.model.user

import com.quavenor.core.IQAccount
import com.quavenor.core.connect.http.HttpSession
import com.quavenor.core.microservices.core.response.Kyc
import profile.UserProfile
import subscription.Subscription

class ProfileAccount(
    val profile: UserProfile,
) : IQAccount {

    @Transient
    private val hasSession: Boolean = HttpSession.getSessionId() != null

    override val isAuthorized: Boolean get() = hasSession

    override val balanceId: Long get() = profile.balanceId

    override val accountId: Long get() = profile.accountId

    override val firstName: String get() = profile.firstName

    override val lastName: String get() = profile.lastName

    override val isVerified: Boolean get() = profile.isVerified

    override val isLocked: Boolean get() = profile.isLocked

    override val countryId: Long get() = profile.countryId

    override val middleName: String get() = profile.middleName

    override val nickname: String get() = profile.nickname

    override val state: String get() = profile.state

    override val userId: Long get() = profile.userId

    override val timezone: String get() = profile.timezone

    /**
     * True only when lastLoginTime equals exactly 150; any other value, including 0, gives false.
     */
    override val isTestAccount: Boolean get() = profile.lastLoginTime == 150L

    override val lastLoginTime: Long get() = profile.lastLoginTime

    override val avatarUrl: String? get() = profile.avatarUrl.value

    override val subscription: Subscription? get() = profile.subscription

    /**
     * A profile without kyc counts as not blocked, since null == true is false.
     */
    override val isBlocked: Boolean get() = profile.kyc?.isBlocked() == true

    override val isEmailConfirmed: Boolean get() = profile.isEmailConfirmed

    override val isTradingAllowed: Boolean get() = profile.isTradingAllowed

    override val isSuspended: Boolean get() = profile.isSuspended

    override val clientId: Long get() = profile.clientId

    override val clientCategory: ClientCategory get() = profile.clientCategory

    override val level: Int get() = profile.level

    override val phoneNumber: String? get() {
        // Blank numbers become null, so "" and "  " both read as no phone.
        return profile.phoneNumber.takeIf { it.isNotBlank() }
    }

    override val taxId: String? get() = profile.taxId

    override val hasDepositHistory: Boolean get() {
        return profile.hasDeposits
    }

    override val fullName: String get() = profile.fullName
}
