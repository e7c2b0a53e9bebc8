package quavenor.operationhistory.filter

/**
 * Which filter of the operation history a filter screen edits; travels in the filter screen's
 * arguments under "ARG_FILTER_TYPE", so it stays Serializable (every enum is).
 */
enum class FilterType {
    /** The kinds of operation listed (deposits, withdrawals, ...). */
    TYPE
}
