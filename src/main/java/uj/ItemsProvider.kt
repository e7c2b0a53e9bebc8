package uj

/** Gives the item at a position of a list, or null past its end. */
interface ItemsProvider {
    fun get(index: Int): Any?
}
