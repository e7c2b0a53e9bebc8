package di

import com.quavenor.core.util.Optional
import io.reactivex.Flowable

/** The values of the present optionals; empty ones are dropped. */
fun <T : Any> Flowable<Optional<T>>.filterPresent(): Flowable<T> = filter { it.isPresent }.map { it.get() }
