package history

import javax.inject.Provider
import quavenor.operationhistory.OperationHistoryNavigations

/** The operation history graph's binding that needs nothing: a new set of its navigations. */
class StaticFactory : Provider<OperationHistoryNavigations> {
    override fun get(): OperationHistoryNavigations = OperationHistoryNavigations()

    object InstanceHolder {
        @JvmField
        val INSTANCE = StaticFactory()
    }
}
