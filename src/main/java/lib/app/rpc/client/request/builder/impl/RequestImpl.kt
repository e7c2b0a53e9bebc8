package lib.app.rpc.client.request.builder.impl

import com.quavenor.core.CoreServices
import io.reactivex.Single

/** Bus commands built with the parameter name first. */
object RequestImpl {

    /** The command [name], answered with a [responseClass]. */
    class Builder<T>(private val name: String, private val responseClass: Class<T>) {
        private val params = LinkedHashMap<String, Any?>()

        /** The service the command goes to. */
        var microService: String? = null
        var version: String = "1.0"

        /** Whether a failed command is sent again (with the bus's backoff). */
        var retryEnabled: Boolean = true

        fun param(name: String, value: Any?) = apply { params[name] = value }

        fun exec(): Single<T> {
            val builder = CoreServices.requests().create(responseClass, name)
                .microservice(microService)
                .version(version)
                .setEnableBackoff(retryEnabled)
            params.forEach { (name, value) -> builder.param(value, name) }
            return builder.build()
        }
    }
}
