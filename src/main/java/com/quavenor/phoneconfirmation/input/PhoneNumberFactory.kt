package com.quavenor.phoneconfirmation.input

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.quavenor.core.microservices.configuration.response.Country

/**
 * Phone numbers from what is typed: the national number in the selected country. The raw input is
 * the number in full ([formatPhone]), as the code screen is handed it and parses it without a region.
 */
class PhoneNumberFactory {
    fun create(country: Country, national: String): Phonenumber.PhoneNumber =
        PhoneNumberUtil.getInstance().parse(national, country.isoCode.uppercase()).let { it.setRawInput(formatPhone(it)) }
}

/** The number as the server takes it: "+", the country code and the national number. */
fun formatPhone(number: Phonenumber.PhoneNumber): String = "+${number.countryCode}${number.nationalNumber}"
