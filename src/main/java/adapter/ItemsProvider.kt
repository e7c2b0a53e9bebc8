package adapter

/** Gives the item at a position of a list ([uj.ItemsProvider]). */
typealias ItemsProvider = uj.ItemsProvider
