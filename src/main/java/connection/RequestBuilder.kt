package connection

import io.reactivex.Single

/** Builds one bus command and gives its answer as a [Single]. */
interface RequestBuilder<T> {
    fun putParam(value: Any?, name: String): RequestBuilder<T>

    fun build(): Single<T>
}
