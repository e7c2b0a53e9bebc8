package ha

import com.quavenor.core.connect.compat.IQBusRequestBuilder
import io.reactivex.Single

/** Sends a bus command that takes one more parameter: the value under its name. */
object RequestSender {

    @JvmStatic
    fun <T> send(value: Any?, builder: IQBusRequestBuilder<T>, name: String): Single<T> = builder.param(value, name).exec()

    @JvmStatic
    fun <T> execute(value: Any?, builder: IQBusRequestBuilder<T>, name: String): Single<T> = send(value, builder, name)
}
