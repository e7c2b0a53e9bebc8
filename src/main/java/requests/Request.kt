package requests

import com.quavenor.core.connect.compat.BusRequestFactory
import com.quavenor.core.connect.compat.IQBusRequestBuilder
import io.reactivex.Single

/** A bus command as older callers build it: params name first, the target service chosen through [Builder.data]. */
object Request {

    class Builder<T>(private val builder: IQBusRequestBuilder<T>) {

        /** The service the command goes to when [useDefaultMicroservice] is off. */
        var data: String? = null

        /** When on (the default), the command goes where the bus routes it by its name. */
        var useDefaultMicroservice: Boolean = true

        var version: String
            get() = builder.version
            set(value) {
                builder.version = value
            }

        fun param(name: String, value: Any?): Builder<T> = apply { builder.putParam(value, name) }

        fun exec(): Single<T> {
            if (!useDefaultMicroservice) builder.target = data
            return builder.exec()
        }
    }
}

/** A command [name] whose answer is read into [responseClass], built as a [Request.Builder]. */
fun <T> BusRequestFactory.newRequest(name: String, responseClass: Class<T>): Request.Builder<T> =
    Request.Builder(create(responseClass, name))
