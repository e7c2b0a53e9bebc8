/*
 * Holds the option preferences, the internal billing requests object and the core feature flags,
 * plus a tag taken from the class name.
 */
package com.quavenor.core.microservices.internalbilling

import com.quavenor.core.Core
import com.quavenor.core.data.prefs.OptionPrefsHolder

class EnableMarginAfterRegistrationUseCase {

    companion object {
        val TAG: String = EnableMarginAfterRegistrationUseCase::class.java.name
    }

    private val preferences = OptionPrefsHolder
    private val requests = InternalBillingRequests
    private val features = Core.instance.featureFlags
}
