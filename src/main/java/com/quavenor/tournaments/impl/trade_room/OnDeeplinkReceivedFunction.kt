/*
 * Single-argument callback that forwards a fragment navigation command to the LiveEvent it is
 * bound to.
 */
package com.quavenor.tournaments.impl.trade_room

import com.quavenor.core.ui.fragment.IQFragment
import kotlin.jvm.internal.FunctionReferenceImpl
import livedata.LiveEvent

// Bound reference to LiveEvent.postValue for navigation commands.
internal class OnDeeplinkReceivedFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function1<(IQFragment) -> Unit, Any?> {

    /**
     * The generic cast is unchecked because of erasure, so a receiver with another element type
     * fails only when an observer runs the posted value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(function: (IQFragment) -> Unit) {
        (receiver as LiveEvent<(IQFragment) -> Unit>).postValue(function)
    }
}
