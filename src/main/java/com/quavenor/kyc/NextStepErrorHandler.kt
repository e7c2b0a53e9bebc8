/*
 * Turns any next-step error into an empty Optional and discards the throwable.
 */
package com.quavenor.kyc

import com.google.common.base.Optional

internal object NextStepErrorHandler : (Throwable) -> Optional<Any> {
    override fun invoke(error: Throwable): Optional<Any> {
        return Optional.absent()
    }
}
