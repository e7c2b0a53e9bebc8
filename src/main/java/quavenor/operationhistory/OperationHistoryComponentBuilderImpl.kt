package quavenor.operationhistory

import app.AppComponent
import le.CoreDependencies

/** The operation history graph's builder: the dependency sets OperationHistoryComponent.create gives it. */
class OperationHistoryComponentBuilderImpl : OperationHistoryComponent.OperationHistoryComponentBuilder {
    lateinit var coreDependencies: CoreDependencies
    lateinit var commonDependencies: AppComponent
}
