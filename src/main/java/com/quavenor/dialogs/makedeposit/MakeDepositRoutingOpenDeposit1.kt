/*
 * A function reference bound to a DepositRouter: invoking it with a fragment casts the bound
 * receiver to DepositRouter and calls route with that fragment.
 */
package com.quavenor.dialogs.makedeposit

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.FunctionReferenceImpl
import routing.DepositRouter

internal class MakeDepositRoutingOpenDeposit1(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), (Fragment) -> Any? {

    override fun invoke(p0: Fragment) {
        (receiver as DepositRouter).route(p0)
    }
}
