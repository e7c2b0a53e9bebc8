package com.quavenor.dialogs.margincall

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.FunctionReferenceImpl
import com.quavenor.menu.IMenuRouter

/**
 * Invoking casts the bound receiver to IMenuRouter, so the receiver must be one. The fragment is
 * passed on to openDepositOrRegister.
 */
internal class MarginCallRoutingOpenDepositOrRegister1(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function1<Fragment, Any?> {

    override fun invoke(p0: Fragment) {
        (receiver as IMenuRouter).openDepositOrRegister(p0)
    }
}
