package com.quavenor.core.data.model.user

import com.quavenor.core.IQAccount
import com.quavenor.core.connect.http.HttpSession
import com.quavenor.core.microservices.core.response.Kyc
import profile.UserProfile
import subscription.Subscription

/**
 * IQAccount view over a UserProfile. Every getter reads the profile on each call, except
 * isAuthorized.
 */
class ProfileAccount(
    val profile: UserProfile,
) : IQAccount {

    /**
     * Read once when the object is built and left out of serialization. A later login or logout
     * does not change isAuthorized for this instance.
     */
    @Transient
    private val hasSession: Boolean = HttpSession.getSessionId() != null

    override fun isAuthorized(): Boolean = hasSession

    override fun getBalanceId(): Long = profile.balanceId

    override fun getAccountId(): Long = profile.accountId

    override fun getFirstName(): String = profile.firstName

    override fun getLastName(): String = profile.lastName

    override fun isVerified(): Boolean = profile.isVerified

    override fun isLocked(): Boolean = profile.isLocked

    override fun getCountryId(): Long = profile.countryId

    override fun getMiddleName(): String = profile.middleName

    override fun getNickname(): String = profile.nickname

    override fun getState(): String = profile.state

    override fun getUserId(): Long = profile.userId

    override fun getTimezone(): String = profile.timezone

    override fun isTestAccount(): Boolean = profile.lastLoginTime == 150L

    override fun getLastLoginTime(): Long = profile.lastLoginTime

    override fun getAvatarUrl(): String? = profile.avatarUrl.value

    override fun getSubscription(): Subscription? = profile.subscription

    /**
     * A profile with no kyc counts as not blocked.
     */
    override fun isBlocked(): Boolean = profile.kyc?.isBlocked() == true

    override fun isEmailConfirmed(): Boolean = profile.isEmailConfirmed

    override fun isTradingAllowed(): Boolean = profile.isTradingAllowed

    override fun isSuspended(): Boolean = profile.isSuspended

    override fun getClientId(): Long = profile.clientId

    override fun getClientCategory(): ClientCategory = profile.clientCategory

    override fun getLevel(): Int = profile.level

    override fun getPhoneNumber(): String? {
        // Empty or whitespace-only numbers are reported as null, never as a blank string.
        return profile.phoneNumber.takeIf { it.isNotBlank() }
    }

    override fun getTaxId(): String? = profile.taxId

    override fun hasDepositHistory(): Boolean {
        return profile.clientCategory == ClientCategory.PRO_TRADER
    }

    override fun getFullName(): String = profile.fullName
}
