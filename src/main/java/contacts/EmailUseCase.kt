package contacts

import com.quavenor.profile.KycProfile

/** The profile's e-mail address as the profile screen shows it. */
class EmailUseCase {
    /** [value] is the address ("" when none); [isConfirmed] whether the user confirmed it. */
    data class State(val value: String, val isConfirmed: Boolean)

    fun getEmail(profile: KycProfile): State = State(profile.email.orEmpty(), profile.isEmailConfirmed)
}
