package events

/**
 * One change to a list of items: [type] 1 adds the item if missing, 2 adds or replaces it,
 * 3 removes it.
 */
data class ChangeEvent<T>(val type: Int, val item: T)
