package helpers

import com.quavenor.core.connect.compat.IQBusRequestBuilder
import io.reactivex.Single

/** Shortcuts for sending a command. */
object RequestCalls {
    /** Sends [builder]'s command with [value] under [name]. */
    @JvmStatic
    fun <T> execWithParam(value: Any?, builder: IQBusRequestBuilder<T>, name: String): Single<T> =
        builder.addParam(value, name).exec()
}
