package countrypicker

import com.quavenor.core.microservices.configuration.response.Country

/** Who takes the country search's result: the country picked, or null when it closed without one. */
interface CountrySelectionListener {
    fun onCountrySelected(country: Country?)
}

/** A country search screen: its result goes to the listener set here (else to its parent fragment). */
interface CountrySelectionScreen {
    fun setSelectionListener(listener: CountrySelectionListener?)
}
