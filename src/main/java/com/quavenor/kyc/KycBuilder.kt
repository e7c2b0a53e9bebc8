/*
 * Holds the options for launching the KYC flow in mutable fields. Callers set those fields, then
 * call start(), which resets the KYC repository and passes this builder to
 * KycProvider.instance.startKyc.
 */
package com.quavenor.kyc

import androidx.fragment.app.Fragment
import com.quavenor.core.analytics.entry_source.KycOpenedSource
import com.quavenor.core.microservices.kyc.response.KycVerificationContext
import com.quavenor.core.microservices.kyc.response.step.KycStepState
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import le.AppContextFactory
import ne.BackPressedHelper
import java.util.ArrayList

class KycBuilder {

    var stepTypes: ArrayList<KycStepType>? = null
    var stepsRequested = false

    var stepState: KycStepState? = null
    var verificationContext: KycVerificationContext? = null

    var skipIntro = false

    var caller = KycCaller.OTHER
    var openedSource = KycOpenedSource.OTHER

    var isDismissible = true

    /** Starts the flow at [stepType]. */
    fun step(stepType: KycStepType) = setStepType(stepType)

    fun setStepType(stepType: KycStepType?) {
        // A null step clears stepTypes. Any other step replaces the list with a one-element list.
        // stepsRequested is cleared in both cases.
        stepTypes = stepType?.let { arrayListOf(it) }
        stepsRequested = false
    }

    fun start(currentFragment: Fragment) {
        AppContextFactory
            .create(BackPressedHelper.of(currentFragment))
            .kycRepository()
            .reset()

        // The reset runs before the provider sees the builder. KycProvider.instance is lateinit,
        // so it must be assigned before start is called, or reading it throws.
        KycProvider.instance.startKyc(currentFragment, this)
    }

    companion object
}
