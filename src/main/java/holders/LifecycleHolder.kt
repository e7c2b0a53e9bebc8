package holders

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import qualifier.Qualifier

/** Holds one object while its owner's lifecycle lasts: dropped when the owner is destroyed. */
class LifecycleHolder<T : Any>(val qualifier: Qualifier) : DefaultLifecycleObserver {

    @Volatile
    var instance: T? = null

    fun requireInstance(): T = checkNotNull(instance) { "No ${qualifier.name} held" }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        instance = null
    }
}
