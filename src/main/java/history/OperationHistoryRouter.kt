package history

/** The operation history's navigations: [quavenor.operationhistory.OperationHistoryNavigations]. */
typealias OperationHistoryRouter = quavenor.operationhistory.OperationHistoryNavigations
