package quavenor.operationhistory

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

object OperationHistoryModule : DefaultLifecycleObserver {
    @JvmField
    var operationHistory: OperationHistoryComponent? = null

    /**
     * Throws when accessed after the lifecycle scope was destroyed or before it was set.
     */
    fun getOperationHistory(): OperationHistoryComponent {
        return operationHistory ?: throw IllegalStateException("Using class out of scope")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Once cleared, getOperationHistory throws until a new component is assigned.
        operationHistory = null
    }
}
