package bus

import com.quavenor.core.connect.compat.BusRequestFactory
import com.quavenor.core.connect.compat.IQBusRequestBuilder
import com.google.gson.stream.JsonReader

/**
 * A command whose answer is not needed: [handler] reads past the body, and the request succeeds
 * with no usable value (callers only wait for it, e.g. with ignoreElement). A failed command still
 * fails the request.
 */
@Suppress("UNCHECKED_CAST")
fun <T> BusRequestFactory.command(name: String, handler: (JsonReader) -> Unit): IQBusRequestBuilder<T> =
    create(name) { reader: JsonReader ->
        handler(reader)
        Unit as T
    }
