/*
 * Builds a completable task from a demo flag: with a demo it takes the first observed balance and
 * chains a decrease action onto it, otherwise it returns b.a without reading balances.
 */
package com.quavenor.welcome.currency

import Cg.DecreaseBalanceAction
import androidx.room.f
import io.reactivex.internal.operators.completable.b
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import kotlin.jvm.internal.FunctionReferenceImpl
import on.CompletableTask
import qk.CompletableMapper

internal class DecreaseDemoBalanceStep(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Boolean, CompletableTask> {

    override fun invoke(hasDemo: Boolean): CompletableTask {
        // The bound receiver must be a DemoBalanceDecreaser; any other object makes this cast
        // throw.
        val target = receiver as DemoBalanceDecreaser
        return if (hasDemo) {
            val balances = target.balanceMediator.observeBalances()
            // Take the first emitted balance and run the decrease action on it
            val firstBalance = f.a(balances, balances)
            val action = DecreaseBalanceAction(target, 18)
            val mapper = CompletableMapper(action, 2)
            // The flat-map applies the mapper only after firstBalance succeeds, so an error there
            // skips the decrease.
            SingleFlatMapCompletable(firstBalance, mapper)
        } else {
            b.a
        }
    }
}
