/*
 * Maps the customer step list to whether the step picked by fetchCustomerStep is PASSED. If no
 * step or state is found, null is what gets wrapped by Optional.of.
 */
package com.quavenor.core.data.repository

import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.core.microservices.kyc.response.step.KycStepState
import com.quavenor.core.microservices.kyc.response.step.fetchCustomerStep
import com.quavenor.core.util.Optional
import io.reactivex.functions.Function

class KycStepPassedMapper : Function<List<KycCustomerStep>, Optional<Boolean>> {

    override fun apply(input: List<KycCustomerStep>): Optional<Boolean> = Optional.of(input.fetchCustomerStep()?.state?.let {
        it == KycStepState.PASSED
    })
}
