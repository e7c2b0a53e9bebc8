package eventhandler

import com.quavenor.app.IQApp
import java.lang.ref.WeakReference

/** A holder of `@Subscribe` methods on the app-wide bus ([IQApp.bus]); its owner registers it while it shows. */
abstract class BaseEventHandler {

    fun register() = IQApp.bus().register(this)

    fun unregister() = IQApp.bus().unregister(this)
}

/** A bus handler that forwards to [target], held weakly so the bus does not keep it alive. */
abstract class TargetEventHandler<T : Any>(target: Any) : BaseEventHandler() {

    private val ref = WeakReference(target)

    /** The target, or null once it is collected. */
    @Suppress("UNCHECKED_CAST")
    val target: T?
        get() = ref.get() as T?
}
