package store

/** A screen's own store of values; the digital confirmation keeps one but reads nothing from it. */
class Store
