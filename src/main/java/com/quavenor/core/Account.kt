/*
 * Turns a get-profile answer into an account in two passes. Gson fills every field from the
 * profile JSON, and keys that are missing keep the constructor defaults. If "id" is absent, it
 * takes the value of "user_id". The private copy constructor then rebuilds the account with
 * isAuthorized set from whether HttpSession holds a session id at that moment. isAuthorized is
 * @Transient, so Gson neither reads nor writes it, and it never comes from the server.
 */
package com.quavenor.core

import com.quavenor.profile.account.delete.data.ForgetUserData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.quavenor.core.connect.http.HttpSession
import com.quavenor.core.data.model.user.ClientCategory
import com.quavenor.core.microservices.core.response.ProfileResponse
import subscription.Subscription

/**
 * The signed-in user's account as the profile gives it. [EMPTY] stands for "signed out".
 * [isAuthorized] is whether a session existed when the account was read.
 */
data class Account(
    @SerializedName("id") val id: Long = -1L,
    @SerializedName("user_id") override val userId: Long = -1L,
    @SerializedName("group_id") val groupId: Long = -1L,
    @SerializedName("regulation") val regulation: Int = 0,
    @SerializedName("is_trial") val isTrial: Boolean = false,
    @SerializedName("first_name") override val firstName: String = "",
    @SerializedName("last_name") override val lastName: String = "",
    @SerializedName("middle_name") override val middleName: String = "",
    @SerializedName("phone") override val phoneNumber: String? = "",
    @SerializedName("tin") override val taxId: String? = null,
    @SerializedName("nickname") override val nickname: String = "",
    @SerializedName("level") override val level: Int = 0,
    @SerializedName("avatar") override val avatarUrl: String? = null,
    @SerializedName("account_id") override val accountId: Long = -1L,
    @SerializedName("balance_id") override val balanceId: Long = -1L,
    @SerializedName("client_id") override val clientId: Long = -1L,
    @SerializedName("timezone") override val timezone: String = "",
    @SerializedName("is_locked") override val isLocked: Boolean = false,
    @SerializedName("is_verified") override val isVerified: Boolean = false,
    @SerializedName("is_trading_allowed") override val isTradingAllowed: Boolean = false,
    @SerializedName("country_id") override val countryId: Long = -1L,
    @SerializedName("last_login_time") override val lastLoginTime: Long = -1L,
    @SerializedName("is_email_confirmed") override val isEmailConfirmed: Boolean = false,
    @SerializedName("is_blocked") override val isBlocked: Boolean = false,
    @SerializedName("is_suspended") override val isSuspended: Boolean = false,
    @SerializedName("state") override val state: String = "",
    @SerializedName("subscription") override val subscription: Subscription? = null,
    @SerializedName("client_category_id") override val clientCategory: ClientCategory = ClientCategory.RETAIL,
    @SerializedName("has_deposits") override val hasDepositHistory: Boolean = false,
    @Transient override val isAuthorized: Boolean = false,
    /** The user's account-deletion request, when there is one. */
    @SerializedName("forget_user_data") val forgetUserData: ForgetUserData? = null,
    /** The account's email (the one the email confirmation sends its code to). */
    @SerializedName("email") val email: String = "",
) : IQAccount {

    /** Reads the account from a get-profile answer. */
    constructor(response: ProfileResponse) : this(response.result ?: JsonObject())

    // Parses with fromProfile, then goes through the private copy constructor so that isAuthorized
    // reflects the current session. For example, {"user_id": 42} gives id 42 and userId 42, and
    // every other field keeps its default.
    constructor(profile: JsonObject) : this(fromProfile(profile))

    // The arguments are positional, so they must follow the primary constructor's parameter order
    // exactly. A field added to the primary constructor must be added here in the same place, or
    // the later values shift into the wrong parameters. Only isAuthorized is not copied; it is
    // computed from the session.
    private constructor(source: Account) : this(
        source.id, source.userId, source.groupId, source.regulation, source.isTrial, source.firstName, source.lastName,
        source.middleName, source.phoneNumber, source.taxId, source.nickname, source.level, source.avatarUrl,
        source.accountId, source.balanceId, source.clientId, source.timezone, source.isLocked, source.isVerified,
        source.isTradingAllowed, source.countryId, source.lastLoginTime, source.isEmailConfirmed, source.isBlocked,
        source.isSuspended, source.state, source.subscription, source.clientCategory, source.hasDepositHistory,
        HttpSession.getSessionId() != null, source.forgetUserData, source.email
    )

    /** The account's user group, as the group-scoped requests name it: [groupId]. */
    val userGroupId: Long
        get() = groupId

    // True only when lastLoginTime is exactly 150. The default of -1, used when the profile has no
    // last_login_time, reads as false.
    override val isTestAccount: Boolean
        get() = lastLoginTime == 150L

    // Blank parts are dropped before joining. "Ann", "", "Lee" gives "Ann Lee", and all-blank
    // names give "".
    override val fullName: String
        get() = listOf(firstName, middleName, lastName).filter { it.isNotBlank() }.joinToString(" ")

    // EMPTY uses the primary constructor's defaults directly rather than the copy constructor, so
    // its isAuthorized is false whatever the session state.
    companion object {
        /** The signed-out account: ids -1, no names. */
        @JvmField
        val EMPTY = Account()

        // This Gson is separate from the core graph's Gson, so the GsonEnumAdapterFactory
        // registered there does not apply when profiles are parsed here.
        private val gson = Gson()

        // The id falls back to userId only when id is exactly -1, which is its default when the
        // JSON has no "id".
        private fun fromProfile(profile: JsonObject): Account =
            gson.fromJson(profile, Account::class.java).let { if (it.id == -1L) it.copy(id = it.userId) else it }
    }
}
