package quavenor.operationhistory.filter

/** The operation history filter graph's builder (it takes nothing: the parent comes from the fragment). */
class OperationHistoryFilterComponentBuilderImpl : OperationHistoryFilterComponent.OperationHistoryFilterComponentBuilder
