package com.quavenor.profile

import com.google.gson.JsonObject
import com.quavenor.core.Account
import com.quavenor.core.data.repository.KycRepositoryApi
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.kyc.response.UserProfileField
import com.quavenor.core.microservices.kyc.response.VerificationState
import io.reactivex.Flowable
import io.reactivex.Single
import le.CoreDependencies

/** The user's profile as the profile screen reads it from the server's profile (get-profile, profile-changed). */
data class KycProfile(
    val name: String?,
    val email: String?,
    val isEmailConfirmed: Boolean,
    val phone: String?,
    val isPhoneConfirmed: Boolean,
    val birthDate: String?,
    val countryId: Long?,
    val city: String?,
    val address: String?,
    val postalCode: String?,
    val isPublic: Boolean,
    val nickname: String?,
) {
    /** The personal details the deletion and verification rows need are all given. */
    val isFilled: Boolean
        get() = !name.isNullOrBlank() && !birthDate.isNullOrBlank() && (countryId ?: -1L) > 0

    companion object {
        private fun JsonObject.text(key: String): String? =
            get(key)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotBlank() }

        private fun JsonObject.flag(key: String): Boolean =
            get(key)?.takeIf { it.isJsonPrimitive }?.asBoolean ?: false

        /** [reply] is get-profile's answer or a profile-changed event: the profile is its "result". */
        fun from(reply: JsonObject): KycProfile = fromProfile(reply.get("result")?.takeIf { it.isJsonObject }?.asJsonObject ?: reply)

        private fun fromProfile(json: JsonObject): KycProfile = KycProfile(
            name = listOfNotNull(json.text("first_name"), json.text("last_name")).joinToString(" ").ifBlank { null },
            email = json.text("email"),
            isEmailConfirmed = json.flag("is_email_confirmed"),
            phone = json.text("phone"),
            isPhoneConfirmed = json.flag("is_phone_confirmed"),
            birthDate = json.text("birthdate"),
            countryId = json.get("country_id")?.takeIf { it.isJsonPrimitive }?.asLong,
            city = json.text("city"),
            address = json.text("address"),
            postalCode = json.text("postal_index"),
            isPublic = json.flag("is_public"),
            nickname = json.text("nickname"),
        )
    }
}

/** Which parts of the profile the user's form has (get-profile-fields) and what the screen shows. */
data class ProfileRequirements(
    val hasPhoneStep: Boolean,
    val showNickname: Boolean,
    val showPhoneNumber: Boolean,
    val showPersonalDetails: Boolean,
    val showVerified: Boolean,
    val isNewVerification: Boolean,
    val showVerificationTop: Boolean,
    val showVerificationBottom: Boolean,
    val showCity: Boolean,
    val showAddress: Boolean,
    val showPostalIndex: Boolean,
)

/** The user's verification state, for the KYC badge. */
class ProfileVerification(val status: VerificationState)

/** The verification asks the user to do something. */
val VerificationState.isNeedTakeAction: Boolean
    get() = this == VerificationState.IMPORTANT || this == VerificationState.NEED_ADDITIONAL_ACTION

/** The signed-in user's profile, each time the server sends it. */
@Suppress("UNUSED_PARAMETER")
fun KycRepositoryApi.observeProfile(context: Any?): Flowable<KycProfile> =
    Flowable.fromPublisher(AuthManager.profileObserved).map(KycProfile::from)

/** The profile form's fields, as the rows the profile screen shows. */
fun KycRepositoryApi.getRequirements(): Single<ProfileRequirements> =
    Single.zip(observeProfileFields(), observeVerificationInitData().firstOrError()) { form, verification ->
        fun shown(field: UserProfileField) = form.field(field)?.isVisible == true
        val state = verification.verificationState
        ProfileRequirements(
            hasPhoneStep = verification.requirements.isNotEmpty(),
            showNickname = true,
            showPhoneNumber = true,
            showPersonalDetails = form.fields.any { it.isVisible },
            showVerified = state == VerificationState.VERIFIED,
            isNewVerification = false,
            showVerificationTop = state.isNeedTakeAction,
            showVerificationBottom = state != VerificationState.VERIFIED,
            showCity = shown(UserProfileField.CITY),
            showAddress = shown(UserProfileField.ADDRESS),
            showPostalIndex = shown(UserProfileField.POSTAL_INDEX),
        )
    }

fun KycRepositoryApi.observeVerificationState(): Flowable<ProfileVerification> =
    observeVerificationInitData().map { ProfileVerification(it.verificationState) }

/** Accounts under a regulator's rules (their verification can block trading). */
fun Account.isRegulated(): Boolean = regulation != 0

fun Account.isPhoneVerified(): Boolean = isVerified && !phoneNumber.isNullOrBlank()

/** A practice-only (trial) account. */
fun Account.isDemo(): Boolean = isTrial

fun CoreDependencies.portfolioRequests(): com.quavenor.core.microservices.portfolio.IPortfolioRequests = requests.PortfolioRequests
fun CoreDependencies.config(): com.quavenor.config.Config = com.quavenor.config.Config.getInstance()
fun CoreDependencies.avatarHelper(): avatar.AvatarHelper = avatar.AvatarHelper()
fun CoreDependencies.countryResources(): com.quavenor.core.util.CountryResources =
    com.quavenor.core.util.CountryResources.get(com.quavenor.config.Config.getInstance())
