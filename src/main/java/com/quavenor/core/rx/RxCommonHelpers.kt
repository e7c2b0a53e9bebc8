package com.quavenor.core.rx

import com.google.common.util.concurrent.SettableFuture
import com.quavenor.core.util.Optional
import io.reactivex.Flowable
import io.reactivex.functions.Action
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import org.reactivestreams.Publisher

/** Passes only present optionals. */
class FilterNullPredicate : Predicate<Optional<Any>> {
    override fun test(t: Optional<Any>): Boolean = t.isPresent()
}

/** Passes every error on, so a retry or filter keyed on errors always applies. */
class ErrorPredicate : Predicate<Throwable> {
    override fun test(t: Throwable): Boolean = true
}

/** Turns an error into an empty optional. */
class FallbackMapper : Function<Throwable, Optional<Any>> {
    override fun apply(t: Throwable): Optional<Any> = Optional.empty()
}

/** Ends a failed flowable quietly: the error is replaced by completion. */
class ErrorFallback<T : Any> : Function<Throwable, Publisher<T>> {
    override fun apply(t: Throwable): Publisher<T> = Flowable.empty()
}

/** Completes a future when a completable completes. */
class CompletableCallback(private val future: SettableFuture<Any>) : Action {
    override fun run() {
        future.set(Unit)
    }
}
