package quavenor.operationhistory

import commondeps.CommonDependencies
import coredeps.CoreDependencies

/** The operation history graph's builder: the dependency sets OperationHistoryComponent.create gives it. */
class OperationHistoryComponentBuilderImpl : OperationHistoryComponent.OperationHistoryComponentBuilder {
    lateinit var coreDependencies: CoreDependencies
    lateinit var commonDependencies: CommonDependencies
}
