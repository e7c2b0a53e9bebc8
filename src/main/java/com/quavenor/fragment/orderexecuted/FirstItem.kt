package com.quavenor.fragment.orderexecuted

import io.reactivex.Flowable
import io.reactivex.Single

/** The first item [source] gives, as a Single (an error when it ends without one). */
internal fun <T : Any> firstItemOf(source: Flowable<T>): Single<T> = source.firstOrError()
