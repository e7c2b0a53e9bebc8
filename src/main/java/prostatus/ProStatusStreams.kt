package prostatus

import com.quavenor.core.manager.AuthManager
import io.reactivex.Flowable

/** Streams that make the pro status be read again: [liveStreamSupplier] ticks on each account change. */
object ProStatusStreams {

    @JvmField
    val liveStreamSupplier = Supplier()

    class Supplier {
        fun observe(): Flowable<Any> = AuthManager.account.map { it as Any }
    }
}
