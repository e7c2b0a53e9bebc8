package observer

import com.quavenor.core.CoreServices
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Ticks the panels that wait for an asset's schedule: while any listener is registered, each
 * listener gets the server time once a second on the main thread.
 */
class ScheduleObserver private constructor() {

    fun interface ScheduleListener {
        fun onTimeChanged(time: Long)
    }

    private val listeners = CopyOnWriteArraySet<ScheduleListener>()

    private var ticks: Disposable? = null

    @Synchronized
    fun addListener(listener: ScheduleListener) {
        listeners.add(listener)
        if (ticks == null) {
            ticks = CoreServices.timeManager().observeTime()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ time -> listeners.forEach { it.onTimeChanged(time) } }, { })
        }
    }

    @Synchronized
    fun removeListener(listener: ScheduleListener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            ticks?.dispose()
            ticks = null
        }
    }

    companion object {
        private val instance = ScheduleObserver()

        @JvmStatic
        fun getInstance(): ScheduleObserver = instance
    }
}
