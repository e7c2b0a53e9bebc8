package contacts

import com.quavenor.profile.KycProfile

/** The profile's phone number as the profile screen shows it. */
class PhoneUseCase {
    /** [value] is the number ("" when none); [isConfirmed] whether the user confirmed it. */
    data class State(val value: String, val isConfirmed: Boolean)

    fun getPhone(profile: KycProfile): State = State(profile.phone.orEmpty(), profile.isPhoneConfirmed)
}
