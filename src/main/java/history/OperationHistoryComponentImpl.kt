package history

import le.CoreDependencies
import historymodel.HistoryModel
import javax.inject.Provider
import quavenor.operationhistory.OperationHistoryComponent
import quavenor.operationhistory.OperationHistoryNavigations
import repository.FilterRepository

/** The operation history's graph, its providers wired by OperationHistoryComponent.create. */
class OperationHistoryComponentImpl : OperationHistoryComponent() {
    lateinit var filterProvider: Provider<FilterRepository>
    lateinit var staticProvider: Provider<OperationHistoryNavigations>
    lateinit var historyModelProvider: Provider<HistoryModel>

    override val router: OperationHistoryNavigations
        get() = staticProvider.get()

    override fun filterRepository(): FilterRepository = filterProvider.get()

    /** The core's dependencies as the filter repository takes them. */
    class FilterDependencyProvider(private val dependencies: CoreDependencies) : Provider<CoreDependencies> {
        override fun get(): CoreDependencies = dependencies
    }

    /** The core's dependencies as the history model takes them. */
    class PrimaryDependencyProvider(private val dependencies: CoreDependencies) : Provider<CoreDependencies> {
        override fun get(): CoreDependencies = dependencies
    }

    /** The core's dependencies as the history model takes them, second binding. */
    class SecondaryDependencyProvider(private val dependencies: CoreDependencies) : Provider<CoreDependencies> {
        override fun get(): CoreDependencies = dependencies
    }
}
