package historymodel

import le.CoreDependencies
import repository.FilterRepository

/**
 * What the operation history lists its operations from: the filter selections and the core's
 * dependencies (the history screen itself is not in the tree).
 */
class HistoryModel(val filters: FilterRepository, val dependencies: CoreDependencies)
