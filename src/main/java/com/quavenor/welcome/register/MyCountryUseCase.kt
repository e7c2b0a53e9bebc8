/*
 * Combines a country restriction state with a flag: the result is restricted only when both are
 * true, with null counting as false; the details are kept.
 */
package com.quavenor.welcome.register

import com.quavenor.core.ext.orFalse
import registration.CountryRestrictionState

val boolAndRegistrationRestrictedState: (CountryRestrictionState?, Boolean?) -> CountryRestrictionState = { t1: CountryRestrictionState?, t2: Boolean? ->
    CountryRestrictionState(t1?.restricted.orFalse() && t2.orFalse(), t1?.details)
}
