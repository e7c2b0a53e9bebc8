package ef

import com.quavenor.core.CoreServices
import io.reactivex.Flowable

/** A tick each second, carrying the server time (ms), for texts that count down. */
object TimeTicker {
    @JvmStatic
    fun ticks(): Flowable<Long> = CoreServices.timeManager().observeTime()
}
