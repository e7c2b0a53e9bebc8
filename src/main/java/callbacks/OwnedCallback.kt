package callbacks

import java.lang.ref.WeakReference

/**
 * A callback that belongs to [owner] (a screen): it hears a result only while its owner is still
 * there, the owner being held weakly.
 */
abstract class OwnedCallback<O : Any, T>(owner: O) {

    private val ownerRef = WeakReference(owner)

    /** The owner, or null once it is gone. */
    val owner: O?
        get() = ownerRef.get()

    abstract fun onSuccess(data: T)
}
