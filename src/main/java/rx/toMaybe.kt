package rx

import io.reactivex.Maybe

/** This value as a Maybe: empty when null. */
fun <T : Any> T?.toMaybe(): Maybe<T> = if (this == null) Maybe.empty() else Maybe.just(this)
