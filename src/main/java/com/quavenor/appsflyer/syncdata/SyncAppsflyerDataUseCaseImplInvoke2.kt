package com.quavenor.appsflyer.syncdata

import com.quavenor.core.IQAccount
import di.AppSchedulers
import com.quavenor.appsflyer.syncdata.AppsflyerDataSync.Call
import io.reactivex.internal.operators.single.SingleFromCallable
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound function reference that builds the sync for the given account and runs it on the background scheduler. */
internal class SyncAppsflyerDataUseCaseImplInvoke2(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<IQAccount, Any?> {
    /**
     * The receiver is cast to AppsflyerDataSync on every call, so any other receiver throws
     * ClassCastException. Work runs on the background scheduler once subscribed.
     */
    override fun invoke(value: IQAccount) = SingleFromCallable(Call(this.receiver as AppsflyerDataSync, value)).subscribeOn(AppSchedulers.background)
}
