package com.quavenor.instrument.delegates

/**
 * A panel delegate id offered by one [DelegateIdProvider]. [MainDelegateIdProvider] keeps the one
 * with the lowest [priority]; an id of [GetDelegateId.NOT_DELEGATED] means "no opinion".
 */
data class DelegateId(val id: Int, val priority: Int) {
    /** The id under the name the panel state reads it by. */
    val delegateId: Int get() = id
}

/** "No opinion": never the lowest priority of a real id, and dropped after combining. */
val NO_DELEGATE_ID = DelegateId(GetDelegateId.NOT_DELEGATED, Int.MAX_VALUE)

val DefaultDelegateId = NO_DELEGATE_ID

object DelegateIds {
    val DEFAULT = NO_DELEGATE_ID
}
