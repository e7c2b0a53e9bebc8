/*
 * Wraps a bound function reference whose receiver is a RegistrationNavigator, so invoking it with
 * a fragment opens trial registration for that fragment.
 */
package com.quavenor.dialogs.makedeposit

import registration.RegistrationNavigator
import androidx.fragment.app.Fragment
import kotlin.jvm.internal.FunctionReferenceImpl

private class OpenTrialRegistrationFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function1<Fragment, Any?> {

    /**
     * The receiver is cast on each call; a receiver of another type throws ClassCastException.
     */
    override fun invoke(p1: Fragment) {
        (receiver as RegistrationNavigator).openTrialRegistration(p1)
    }
}
