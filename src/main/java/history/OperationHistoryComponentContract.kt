package history

import repository.FilterRepository

/** What the operation history's screens take from its component (quavenor.operationhistory.OperationHistoryComponent). */
interface OperationHistoryComponentContract {
    /** The filter selections the history and its filter screens share. */
    fun filterRepository(): FilterRepository
}
