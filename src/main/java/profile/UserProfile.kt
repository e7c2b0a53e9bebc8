package profile

import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.user.ClientCategory
import com.quavenor.core.microservices.core.response.Kyc
import com.quavenor.core.util.Optional
import subscription.Subscription

/** The signed-in user's profile as the server sends it (get-profile). */
data class UserProfile(
    @SerializedName("user_id") val userId: Long = -1L,
    @SerializedName("balance_id") val balanceId: Long = -1L,
    @SerializedName("account_id") val accountId: Long = -1L,
    @SerializedName("client_id") val clientId: Long = -1L,
    @SerializedName("first_name") val firstName: String = "",
    @SerializedName("last_name") val lastName: String = "",
    @SerializedName("middle_name") val middleName: String = "",
    @SerializedName("nickname") val nickname: String = "",
    @SerializedName("phone") val phoneNumber: String = "",
    @SerializedName("tin") val taxId: String? = null,
    @SerializedName("avatar") private val avatar: String? = null,
    @SerializedName("level") val level: Int = 0,
    @SerializedName("timezone") val timezone: String = "",
    @SerializedName("state") val state: String = "",
    @SerializedName("country_id") val countryId: Long = -1L,
    @SerializedName("citizenship_id") val citizenshipId: Long = -1L,
    @SerializedName("second_citizenship_id") val secondCitizenshipId: Long = -1L,
    @SerializedName("last_login_time") val lastLoginTime: Long = -1L,
    @SerializedName("is_verified") val isVerified: Boolean = false,
    @SerializedName("is_locked") val isLocked: Boolean = false,
    @SerializedName("is_email_confirmed") val isEmailConfirmed: Boolean = false,
    @SerializedName("is_trading_allowed") val isTradingAllowed: Boolean = false,
    @SerializedName("is_suspended") val isSuspended: Boolean = false,
    @SerializedName("client_category_id") val clientCategory: ClientCategory = ClientCategory.RETAIL,
    @SerializedName("has_deposits") val hasDeposits: Boolean = false,
    @SerializedName("kyc") val kyc: Kyc? = null,
    @SerializedName("subscription") val subscription: Subscription? = null,
) {
    /** The avatar's address, when the user has one. */
    val avatarUrl: Optional<String>
        get() = Optional.ofNullable(avatar)

    /** First, middle and last name, the blank ones left out. */
    val fullName: String
        get() = listOf(firstName, middleName, lastName).filter { it.isNotBlank() }.joinToString(" ")
}
