/*
 * Forwards each invoked value to the bound MutableLiveData<HeaderModel> via postValue, so any
 * thread may call it. A receiver or value of another type throws ClassCastException.
 */
package com.quavenor.portfolio.list

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl
import openlist.HeaderModel

internal class HeaderStreamPoster(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        (this.receiver as MutableLiveData<HeaderModel>).postValue(value as HeaderModel)
    }
}
