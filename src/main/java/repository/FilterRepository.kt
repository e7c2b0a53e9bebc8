package repository

/** The operation-history filter selections; [reset] drops them when the filter list closes. */
interface FilterRepository {
    fun reset()
}
