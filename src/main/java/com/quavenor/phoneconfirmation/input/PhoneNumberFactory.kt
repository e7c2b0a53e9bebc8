package com.quavenor.phoneconfirmation.input

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.quavenor.core.microservices.configuration.response.Country

/** Phone numbers from what is typed: the national number in the selected country. */
class PhoneNumberFactory {
    fun create(country: Country, national: String): Phonenumber.PhoneNumber =
        PhoneNumberUtil.getInstance().parse(national, country.isoCode.uppercase()).setRawInput(national)
}

/** The number as the server takes it: "+", the country code and the national number. */
fun formatPhone(number: Phonenumber.PhoneNumber): String = "+${number.countryCode}${number.nationalNumber}"
