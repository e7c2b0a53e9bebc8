package com.quavenor.phoneconfirmation.input.usecases

import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.phoneconfirmation.input.PhoneInputRepository

/** The country picked for the phone input becomes the input's country. */
class PhoneCountryCallback(@Suppress("unused") private val useCase: PhoneInputUseCase) : (Country) -> Unit {
    override fun invoke(country: Country) {
        PhoneInputRepository.active?.selectCountry(country)
    }
}
