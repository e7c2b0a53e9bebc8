package com.quavenor.welcome.register

import com.quavenor.core.ext.CoreExt
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.util.Optional

/**
 * Maps the current country to whether registration is restricted there, paired with the country itself.
 */
object MyCountryUseCaseIsRegistrationRestricted1 : kotlin.jvm.functions.Function1<Optional<Country>, Pair<Boolean, Country?>> {
    /**
     * An empty optional gives a null country, so the flag falls back through orFalse and the pair
     * carries null for the country.
     */
    operator override fun invoke(countryOptional: Optional<Country>): Pair<Boolean, Country?> { val c = countryOptional.orNull()
            return Pair(CoreExt.orFalse(c?.isRegistrationRestricted()), c)}
}
