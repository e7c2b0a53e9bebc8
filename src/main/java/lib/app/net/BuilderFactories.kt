package lib.app.net

import com.quavenor.core.CoreServices
import io.reactivex.Flowable
import lib.app.rpc.client.request.builder.impl.RequestImpl

/** Builds bus commands: [RequestImpl.Builder]. */
object RequestBuilderFactory {
    fun <T> create(name: String, responseClass: Class<T>): RequestImpl.Builder<T> = RequestImpl.Builder(name, responseClass)
}

@JvmField
val requestBuilderFactory = RequestBuilderFactory

/** Builds bus event streams with the parameter name first. */
object EventBuilderFactory {
    fun <T> create(name: String, responseClass: Class<T>): EventBuilder<T> = EventBuilder(name, responseClass)
}

@JvmField
val eventBuilderFactory = EventBuilderFactory

/** The event [name], parsed to [responseClass], with its routing filters and service. */
class EventBuilder<T>(private val name: String, private val responseClass: Class<T>) {
    private val builder = CoreServices.events().create(responseClass, name)

    fun param(name: String, value: Any?) = apply { builder.param(value, name) }

    fun microService(value: String?) = apply { builder.microservice(value) }

    fun version(value: String) = apply { builder.version(value) }

    fun filter(predicate: (T) -> Boolean) = apply { builder.filter(predicate) }

    fun denyLogging() = apply { builder.denyLogging() }

    /** Each call of [buildStream] gives a stream of its own; the caller shares it. */
    fun denySharing() = apply { builder.shareStream = false }

    fun buildStream(): Flowable<T> = builder.build()
}
