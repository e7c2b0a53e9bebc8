/*
 * Declares optional lifecycle hooks for phone-input analytics whose default bodies do nothing,
 * plus a factory that picks an implementation from the confirmation mode.
 */
package com.quavenor.phoneconfirmation.input

import androidx.lifecycle.LifecycleOwner
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.phoneconfirmation.BillingPhoneVerification
import com.quavenor.phoneconfirmation.PhoneConfirmationMode

interface PhoneInputAnalytics {

    fun onShown() {}

    fun onHidden() {}

    fun onLifecycleAttached(lifecycleOwner: LifecycleOwner) {}

    fun onCleared() {}


    companion object {
        fun create(mode: PhoneConfirmationMode, analytics: IQAnalytics): PhoneInputAnalytics {
            // The two-factor check runs first, so a BillingPhoneVerification mode that is also a
            // two-factor flow gets UseCase2; only the billing branch is built without the
            // analytics instance.
            return when {
                mode.isTwoFactorFlow -> UseCase2(analytics)
                mode is BillingPhoneVerification -> CalculatorUseCaseImpl()
                else -> FromPipsCalculatorUseCase(analytics)
            }
        }
    }
}
