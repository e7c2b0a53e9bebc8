package lib.app.core

import io.reactivex.Flowable
import lib.app.core.rx.SharedStream

/** The shared stream's data, with [default] while it has none. */
fun <T : Any> SharedStream<T>.asFlowable(default: T): Flowable<T> = stream.map { it.orNull() ?: default }
