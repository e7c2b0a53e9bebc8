package com.quavenor.phoneconfirmation.input.usecases.error

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.quavenor.core.data.prefs.Prefs
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.phoneconfirmation.expirationUseCase.ExpirationCountdown
import com.quavenor.phoneconfirmation.expirationUseCase.ExpirationStatus
import com.quavenor.phoneconfirmation.expirationUseCase.ExpirationTimer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** The countdown's status, as the error hint follows it. */
internal val ExpirationTimer.hint: Flow<ExpirationStatus> get() = getExpirationStatus()

/** Counts down to [expiresAt] (server time, milliseconds). */
internal fun ExpirationTimer.startExpirationTimer(expiresAt: Long) = setExpirationTime(expiresAt)

/** The countdown's text, shown as the hint. */
internal val ExpirationCountdown.hint: String get() = text

internal class PhoneInputErrorStateImpl(
    override val message: String?,
    override val hint: String,
    override val isValid: Boolean,
    override val isDirty: Boolean,
) : PhoneInputErrorState

/** Where the server error of the phone input is kept across restarts: the prefs it reads and writes. */
internal class CalculatorUseCase(prefs: Prefs) {
    fun interface Source {
        fun preferences(): Prefs
    }

    class PrefRef(val provider: Source)

    val messagePref = PrefRef { prefs }
    val expireAtPref = PrefRef { prefs }
}

/**
 * Checks the typed number against the selected country's numbering plan: null while nothing is
 * typed, else whether the number is valid there.
 */
internal class CountryRegexInputErrorUseCase(private val input: Flow<String?>) {

    fun validate(selectedCountry: Flow<Country>): Flow<Boolean?> = combine(selectedCountry, input) { country, text ->
        if (text.isNullOrBlank()) null else isValid(country, text)
    }

    /** A stored error to clear: none is kept here. */
    fun checkError(@Suppress("UNUSED_PARAMETER") error: Any?): Boolean? = null

    private fun isValid(country: Country, text: String): Boolean {
        val util = PhoneNumberUtil.getInstance()
        return try {
            val number = util.parse(text, country.isoCode.uppercase())
            (country.phoneCodes.isEmpty() || number.countryCode in country.phoneCodes) && util.isValidNumber(number)
        } catch (e: NumberParseException) {
            false
        }
    }
}

/** The countries the error checks read. */
internal typealias Country = com.quavenor.core.microservices.configuration.response.Country

internal const val TAG = "PhoneInputError"
