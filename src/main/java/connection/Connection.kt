package connection

import com.quavenor.core.connect.compat.BusRequestFactory
import com.quavenor.core.connect.compat.IQBusRequestBuilder

/** Makes bus commands whose answer is read into a class; [from] gives the one over the app's request factory. */
interface Connection {
    fun <T> createRequest(name: String, responseClass: Class<T>): IQBusRequestBuilder<T>

    companion object {
        @JvmStatic
        fun from(factory: BusRequestFactory): Connection = object : Connection {
            override fun <T> createRequest(name: String, responseClass: Class<T>): IQBusRequestBuilder<T> =
                factory.create(responseClass, name)
        }
    }
}
